// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: each tick, running goals that cannot continue
// stop; goals that can be used start, by priority, when their flags are free or held by a goal they may interrupt;
// then the running goals tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike Minecraft's selector, this one has no way to disable control flags, so only priority and
 * interruptibility decide which goals start.
 */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeGoal(Goal goal) {
        availableGoals.removeIf(wrapped -> {
            if (wrapped.getGoal() != goal) return false;
            if (wrapped.isRunning()) wrapped.stop();
            lockedFlags.values().removeIf(holder -> holder == wrapped);
            return true;
        });
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    public void tick() {
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning() && !wrapped.getGoal().canContinueToUse()) {
                wrapped.stop();
            }
        }
        lockedFlags.values().removeIf(holder -> !holder.isRunning());

        // Sorted by priority here, while Minecraft walks goals in the order they were added.
        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        byPriority.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal wrapped : byPriority) {
            if (wrapped.isRunning() || !flagsFree(wrapped) || !wrapped.getGoal().canUse()) continue;
            for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
                WrappedGoal holder = lockedFlags.put(flag, wrapped);
                if (holder != null && holder.isRunning()) holder.stop();
            }
            wrapped.start();
        }

        for (WrappedGoal wrapped : byPriority) {
            if (wrapped.isRunning()) wrapped.getGoal().tick();
        }
    }

    private boolean flagsFree(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && !holder.canBeReplacedBy(wrapped)) return false;
        }
        return true;
    }
}
