// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
    BLOCK_AMETHYST_BLOCK_CHIME,
    UI_BUTTON_CLICK
}
