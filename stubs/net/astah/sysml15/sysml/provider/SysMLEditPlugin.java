// Stand-in for the host modelling tool: the SysML edit plug-in's strings (type names).
package net.astah.sysml15.sysml.provider;

import java.util.Map;

public class SysMLEditPlugin {

    private static final SysMLEditPlugin PLUGIN = new SysMLEditPlugin();

    private static final Map<String, String> STRINGS = Map.of("_UI_Requirement_type", "Requirement",
            "_UI_Block_type", "Block");

    public static SysMLEditPlugin getPlugin() {
        return PLUGIN;
    }

    public String getString(String key) {
        return STRINGS.get(key);
    }
}
