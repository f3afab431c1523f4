/*
 * Runs the browser library's static initialize method by reflection, then starts ServerHub
 * serving. Any exception from the first step is printed, and serving starts anyway.
 */
package unnamed;

import java.lang.reflect.Method;

final class MozillaInitializer implements Runnable {
    public final void run() {
        try {
            final Class<?> cls = Class.forName("org.mozilla.browser.MozillaInitialization");
            final Method initialize = cls.getMethod("initialize");
            initialize.invoke(null);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

        ServerHub.instance.serve();
    }
}
