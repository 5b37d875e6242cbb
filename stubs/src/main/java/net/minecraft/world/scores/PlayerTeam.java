// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam: a scoreboard team.
package net.minecraft.world.scores;

public record PlayerTeam(String name) {
}
