/*
 * The launcher activity, as AppTest checks; all of its behaviour comes from LsFragmentActivity.
 */
package eu.ralravik.RalraVik_cz;

public class EventListActivity extends LsFragmentActivity {
}
