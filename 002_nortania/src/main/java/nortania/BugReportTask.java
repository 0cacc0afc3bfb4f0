/*
 * Runnable that installs the crash reporter with the product, the build number, the logging
 * provider, the report URL and the report source given at construction.
 */
package nortania;

class BugReportTask
    implements Runnable
{
    final ReportSource context;
    final NortaNiaMain owner;

    BugReportTask(NortaNiaMain smartsynchronizemain1, ReportSource reportsource1)
    {
        super();
        owner = smartsynchronizemain1;

        context = reportsource1;
    }

    public void run()
    {
        AppFactory appfactory = AppFactory.getInstance();
        java.lang.Integer integer = appfactory.getBuildNumber();
        // A missing build number is passed as 0.
        CrashReporter.install(appfactory.getProduct(), integer != null ? integer.intValue() : 0, Logging.getProvider(), getReportUrl(), context, false);
    }

    static String getReportUrl()
    {
        // The system property nortania.bugReportUrl overrides the built-in default address.
        return System.getProperty("nortania.bugReportUrl", "http://www.vendor.example/nortania/bugreport");
    }
}
