// Stand-in for the particle library org.inventivetalent.particle, which no registry serves: prints what it would show.
package org.inventivetalent.particle;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public enum ParticleEffect {
    FLAME;

    public void send(Collection<? extends Player> receivers, double x, double y, double z, double offsetX, double offsetY,
            double offsetZ, double speed, int count) {
        if (!receivers.isEmpty()) {
            Bukkit.getServer().print("particle " + this + " x" + count + " at " + x + " " + y + " " + z + " for " + receivers.size() + " player(s)");
        }
    }
}
