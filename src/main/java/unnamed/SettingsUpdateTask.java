/*
 * A prioritized task that fetches fresh settings and stores them only when they differ from the
 * cached settings by equals, so unchanged settings cause no write.
 */
package unnamed;

class SettingsUpdateTask extends PriorityRunnable {
    final SettingsController controller;
    final SettingsData cachedSettings;

    SettingsUpdateTask(SettingsController controller, SettingsData cachedSettings) {
        this.controller = controller;
        this.cachedSettings = cachedSettings;
    }

    @Override
    public void onRun() {
        SettingsData settingsData = this.controller.fetchSettings();
        if (!this.cachedSettings.equals(settingsData)) {
            SdkManager.getLogger().isLoggable("Fabric", 3);
            this.controller.storeSettings(settingsData);
        }
    }
}
