// Stand-in for the RongCloud IM kit's extension registry (not on any registry): the list of registered extension modules.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

    private RongExtensionManager() {
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** a copy, so callers may unregister while walking it */
    public List<IExtensionModule> getExtensionModules() {
        synchronized (modules) {
            return new ArrayList<IExtensionModule>(modules);
        }
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null) {
            return;
        }
        synchronized (modules) {
            if (!modules.contains(module)) {
                modules.add(module);
            }
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        synchronized (modules) {
            modules.remove(module);
        }
    }
}
