/*
 * Immutable configuration value. The App part carries the app's name and the Project part carries
 * the app's git version string. Both are set once through constructors and only read afterwards.
 */
package eu.ralravik.core.config;

public class Config {

    private final App app;
    private final Project project;

    public Config(App app, Project project) {
        this.app = app;
        this.project = project;
    }

    public App getApp() {
        return app;
    }

    public Project getProject() {
        return project;
    }

    public static class App {
        private final String name;

        public App(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class Project {
        private final String appGitVersion;

        public Project(String appGitVersion) {
            this.appGitVersion = appGitVersion;
        }

        public String getAppGitVersion() {
            return appGitVersion;
        }
    }
}
