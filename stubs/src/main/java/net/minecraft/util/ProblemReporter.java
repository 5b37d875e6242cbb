// Stand-in for Minecraft's net.minecraft.util.ProblemReporter: where problems met while reading or writing data go.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
    };
}
