package core;

import com.calldorado.data.AppPackages;

/**
 * The apps with the caller-ID module that another app last reported.
 */
public class PackageStore {
    /**
     * Null until a report has been set.
     */
    private AppPackages appPackages;

    public AppPackages getAppPackages() {
        return appPackages;
    }

    /**
     * Replaces the whole set; nothing is merged with the earlier report.
     */
    public void setAppPackages(AppPackages appPackages) {
        this.appPackages = appPackages;
    }
}
