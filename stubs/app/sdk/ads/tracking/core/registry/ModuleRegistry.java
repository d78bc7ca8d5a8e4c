// Stand-in for the outside ad-tracking SDK that DispatchTask uses.
package app.sdk.ads.tracking.core.registry;

import app.sdk.ads.tracking.core.module.Module;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final List<Module> modules = new CopyOnWriteArrayList<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void register(Module module) {
        modules.add(module);
    }
}
