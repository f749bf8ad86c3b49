package pelbetia.lanterns3d.livewallpaper;

class AppsLoadErrorListener implements b.a.a.s.a_2 {
    final StartActivity activity;

    AppsLoadErrorListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs the failure under the same event name as success, with value "false".
     */
    @Override
    public void a(b.a.a.x error) {
        error.printStackTrace();
        activity.logEvent("SDApps_Load", "false");
    }
}
