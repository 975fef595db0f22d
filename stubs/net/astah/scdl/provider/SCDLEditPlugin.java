// Stand-in for the host modelling tool: the SCDL edit plug-in's strings (type names).
package net.astah.scdl.provider;

import java.util.Map;

public class SCDLEditPlugin {

    private static final SCDLEditPlugin PLUGIN = new SCDLEditPlugin();

    private static final Map<String, String> STRINGS = Map.of("_UI_Requirement_type", "Requirement",
            "_UI_Element_type", "Element", "_UI_RequirementGroup_type", "Requirement group");

    public static SCDLEditPlugin getPlugin() {
        return PLUGIN;
    }

    public String getString(String key) {
        return STRINGS.get(key);
    }
}
