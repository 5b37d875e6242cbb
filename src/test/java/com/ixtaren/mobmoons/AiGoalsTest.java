/*
 * Tests the AI behaviours that mob events give to mobs: passive mobs attacking, targeting with and
 * without sight, digging, ladder climbing, bridge building, leaders and followers, creeper sky
 * strikes, endermen, shulkers and TNT riders. Most tests start the server with event definitions
 * through start or startWith, trigger the event with run, lay out blocks, add players and summon
 * mobs, then tick and check targets, health, blocks, persistent data or console lines. The small
 * helpers wrap world access and console filtering. The enderman tests trigger no event and instead
 * attach the goals by hand or tick a goal directly.
 */
package com.ixtaren.mobmoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.mobmoons.ai.EndermanAggroBlockGoal;
import com.ixtaren.mobmoons.ai.EndermanAggroTeleportGoal;
import com.ixtaren.mobmoons.ai.EndermanClearPathGoal;
import com.ixtaren.mobmoons.ai.EndermanPlaceBlockGoalCustom;
import com.ixtaren.mobmoons.ai.EndermanTakeBlockGoalCustom;
import com.ixtaren.mobmoons.ai.InstantEndermanStareGoal;
import com.ixtaren.mobmoons.ai.StareTeleportBehindGoal;
import com.ixtaren.mobmoons.ai.UseLadderGoal;
import java.io.IOException;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The goals the handler attaches to event mobs, run by ticking a small stand-in world. */
class AiGoalsTest extends ServerTestBase {
    /**
     * Zombie event with horde digging at dig_speed 2.0 and ignore_los. It is shared by the test
     * where digging works and the test where the global hordeDiggingEnabled switch stops it.
     */
    static final String DIG = "Dig | special_ai:true ; minecraft:zombie | 1.0 | horde_digging | dig_speed:2.0 | ignore_los:true";
    // Zombies get horde digging and ladder climbing from the default mob lists; these entries switch them off.
    static final String PLAIN = " | horde_digging:false | ladder_climbing:false | ignore_los:true";

    /**
     * The position is set before addFreshEntity, so the player enters the world where the test
     * wants it. The player is returned so that later asserts can check its health or compare it
     * with a mob's target.
     */
    ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(overworld(), "Alex");
        player.setPos(x, y, z);
        overworld().addFreshEntity(player);
        return player;
    }

    /**
     * Lays a 21 by 21 stone square, with x and z each from -10 to 10, so 441 blocks at the given
     * height. Flag 3 is Minecraft's usual update-and-notify set for setBlock.
     */
    void floor(int y) {
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                overworld().setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
    }

    void set(int x, int y, int z, BlockState state) {
        overworld().setBlock(new BlockPos(x, y, z), state, 3);
    }

    /**
     * Returns only the Block and drops state properties, so asserts against Blocks constants
     * ignore things like a ladder's facing.
     */
    Block at(int x, int y, int z) {
        return overworld().getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /**
     * Keeps only console lines starting with "[explosion]". Tests compare the whole list, so an
     * extra or missing explosion fails them.
     */
    List<String> explosions() {
        return console.stream().filter(line -> line.startsWith("[explosion]")).toList();
    }

    // Job 16: passive mobs attack, each kind through its own goal.
    @Test
    void passiveMobsBiteLickStrikeAndShootTheirNearestPlayer() throws IOException {
        // Each animal gets passive_aggro. The first number after melee matches the hit size
        // checked below: 2.0 for the cow, 3.0 for the frog and 1.5 for the phantom. The chicken
        // instead fires minecraft:small_fireball.
        start("", "Rabid | special_ai:true ; minecraft:cow | 1.0 | passive_aggro:melee:2.0:1.0:2.0"
                + " ; minecraft:frog | 1.0 | passive_aggro:melee:3.0:1.0:3.0 ; minecraft:phantom | 1.0 | passive_aggro:melee:1.5:1.0:2.0"
                + " ; minecraft:chicken | 1.0 | passive_aggro:projectile:1.0:1.0:16.0:minecraft:small_fireball");
        run("mobevent rabid");
        // The players stand 40 blocks apart on x, so each mob's nearest player is the one placed
        // beside it.
        ServerPlayer bitten = player(0.5, 64, 0.5), licked = player(40.5, 64, 0.5), struck = player(80.5, 64, 0.5), shot = player(120.5, 64, 0.5);
        summon(EntityType.COW, 1.5, 64, 0.5);
        summon(EntityType.FROG, 41.5, 64, 0.5);
        summon(EntityType.PHANTOM, 80.5, struck.getEyeY(), 0.5); // hovers at the eye point it flies to
        Animal chicken = summon(EntityType.CHICKEN, 125.5, 64, 0.5);
        tick(120);
        // Lost health must be a whole multiple of the configured hit. For example, 20 down to 16
        // is 4, two bites of 2. A hit of any other size leaves a remainder and fails.
        assertTrue(bitten.getHealth() < 20 && (20 - bitten.getHealth()) % 2 == 0);
        assertTrue(licked.getHealth() < 20 && (20 - licked.getHealth()) % 3 == 0);
        // With 1.5 per strike, 20 down to 17 gives 3, and 3 % 1.5 is 0, so two strikes pass.
        assertTrue(struck.getHealth() < 20 && (20 - struck.getHealth()) % 1.5 == 0);
        // The chicken's player is still at full health, so this test checks only the fireball it
        // owns and its target, not damage.
        assertEquals(20, shot.getHealth());
        assertTrue(entities().stream().anyMatch(e -> e instanceof Projectile p && p.getType() == EntityType.SMALL_FIREBALL && p.getOwner() == chicken));
        assertSame(shot, chicken.getTarget());
    }

    // Job 16: event targeting; line of sight and the pumpkin rule.
    @Test
    void unseenPlayersAreTargetedOnlyByMobsIgnoringSightAndNeverWithAPumpkinOn() throws IOException {
        // Only the zombie gets ignore_los, through PLAIN. The skeleton uses the event defaults.
        start("", "Hunt | special_ai:true ; minecraft:zombie | 1.0" + PLAIN + " ; minecraft:skeleton | 1.0");
        run("mobevent hunt");
        // A stone wall at x = 3, three high and seven wide, stands between the mobs near x = 0.5
        // and the player at x = 5.5, so neither mob can see the player.
        for (int y = 64; y <= 66; y++) {
            for (int z = -3; z <= 3; z++) set(3, y, z, Blocks.STONE.defaultBlockState());
        }
        ServerPlayer player = player(5.5, 64, 0.5);
        // The carved pumpkin must stop targeting even for the zombie that ignores sight. The first
        // 200 ticks check that.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.CARVED_PUMPKIN));
        Monster zombie = summon(EntityType.ZOMBIE, 0.5, 64, 0.5);
        AbstractSkeleton skeleton = summon(EntityType.SKELETON, 0.5, 64, 1.5);
        tick(200);
        assertNull(zombie.getTarget());
        assertNull(skeleton.getTarget());

        // With the pumpkin off, the zombie that ignores sight targets through the wall, while the
        // skeleton, still blind, keeps no target.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        tick(200);
        assertSame(player, zombie.getTarget());
        assertNull(skeleton.getTarget());
    }

    // Event skeletons keep shooting past vanilla's bow range (skeletonMaxShootDistance, 64 by default).
    @Test
    void eventSkeletonsShootAPlayerFortyBlocksAway() throws IOException {
        // ladder_climbing is switched off so that only the shooting behaviour acts.
        start("", "Bones | special_ai:true ; minecraft:skeleton | 1.0 | ladder_climbing:false");
        run("mobevent bones");
        ServerPlayer player = player(40.5, 64, 0.5);
        AbstractSkeleton skeleton = summon(EntityType.SKELETON, 0.5, 64, 0.5);
        tick(100);
        assertSame(player, skeleton.getTarget());
        // The arrow must exist and be owned by this skeleton, which shows a shot was fired from 40
        // blocks, not just that a target was picked.
        assertTrue(entities().stream().anyMatch(e -> e instanceof Projectile p && p.getType() == EntityType.ARROW && p.getOwner() == skeleton));
    }

    // Job 17.
    @Test
    void hordeDiggersDigThroughAWallToThePlayer() throws IOException {
        start("", DIG);
        run("mobevent dig");
        floor(63);
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        // A two-high dirt wall at x = 2 sits between the zombie at x = 1.5 and the player at x =
        // 4.5.
        overworld().setBlock(new BlockPos(2, 64, 0), dirt, 3);
        overworld().setBlock(new BlockPos(2, 65, 0), dirt, 3);
        player(4.5, 64, 0.5);
        Monster zombie = summon(EntityType.ZOMBIE, 1.5, 64, 0.5);
        tick(60);
        // After 60 ticks breaking has started on at least one of the two blocks, but the next line
        // requires that they are not both gone yet, so digging takes time.
        assertTrue(overworld().getBreakingProgress(new BlockPos(2, 64, 0)) != null || overworld().getBreakingProgress(new BlockPos(2, 65, 0)) != null);
        assertFalse(overworld().getBlockState(new BlockPos(2, 64, 0)).isAir() && overworld().getBlockState(new BlockPos(2, 65, 0)).isAir());
        // After 460 ticks in total both wall blocks must be air, and the zombie must hold a player
        // target.
        tick(400);
        assertTrue(zombie.getTarget() instanceof ServerPlayer);
        assertTrue(overworld().getBlockState(new BlockPos(2, 64, 0)).isAir());
        assertTrue(overworld().getBlockState(new BlockPos(2, 65, 0)).isAir());
    }

    @Test
    void withHordeDiggingSwitchedOffTheWallStays() throws IOException {
        // Same layout and the same 460 ticks as the test above, but the global switch off must
        // leave both dirt blocks in place, although the zombie still targets the player.
        startWith("mobEventDimensions = []\nhordeDiggingEnabled = false", DIG);
        run("mobevent dig");
        floor(63);
        set(2, 64, 0, Blocks.DIRT.defaultBlockState());
        set(2, 65, 0, Blocks.DIRT.defaultBlockState());
        player(4.5, 64, 0.5);
        Monster zombie = summon(EntityType.ZOMBIE, 1.5, 64, 0.5);
        tick(460);
        assertTrue(zombie.getTarget() instanceof ServerPlayer);
        assertEquals(Blocks.DIRT, at(2, 64, 0));
        assertEquals(Blocks.DIRT, at(2, 65, 0));
    }

    // Jobs 17 and 18: the default list's '!' entries (obsidian) are never dug, though a listed tag holds them,
    // nor broken as the extra block above a dug one (dig height 2 by default).
    @Test
    void obsidianStandsBeforeHordeAndTunnelDiggers() throws IOException {
        // The last run lists obsidian's tag with '!', which must not read as a tag that may be dug.
        for (String[] digging : new String[][] {{"", "horde_digging"}, {"", "tunnel_digging | horde_digging:false"},
                {"\nhordeDiggingBlocks = ['tag:minecraft:dirt', '!tag:minecraft:mineable/pickaxe']", "horde_digging"}}) {
            // Three runs. The first uses the default block list with horde digging, the second
            // uses tunnel digging, and the third lists the dirt tag plus a '!' pickaxe tag.
            // dig_speed 200 makes any allowed dig quick within 460 ticks.
            startWith("mobEventDimensions = []" + digging[0],
                    "Wall | special_ai:true ; minecraft:zombie | 1.0 | " + digging[1] + " | dig_speed:200 | ladder_climbing:false | ignore_los:true");
            run("mobevent wall");
            floor(63);
            // Layout: dirt at (2,64,0), obsidian at (3,64,0), and obsidian at height 65 over both.
            // Only the dirt may go.
            for (int x = 2; x <= 3; x++) {
                set(x, 64, 0, x == 2 ? Blocks.DIRT.defaultBlockState() : Blocks.OBSIDIAN.defaultBlockState());
                set(x, 65, 0, Blocks.OBSIDIAN.defaultBlockState());
            }
            player(5.5, 64, 0.5);
            summon(EntityType.ZOMBIE, 1.5, 64, 0.5);
            tick(460);
            for (int x = 2; x <= 3; x++) {
                assertEquals(x == 2 ? Blocks.AIR : Blocks.OBSIDIAN, at(x, 64, 0));
                assertEquals(Blocks.OBSIDIAN, at(x, 65, 0));
            }
        }
    }

    // Job 18.
    @Test
    void tunnelDiggersCutATwoHighTunnelToThePlayer() throws IOException {
        // A 2 by 2 dirt block fills x = 2 to 3 at heights 64 and 65. The tunnel digger at
        // dig_speed 10 must clear all four blocks within 200 ticks.
        start("", "Tunnel | special_ai:true ; minecraft:zombie | 1.0 | tunnel_digging | dig_speed:10" + PLAIN);
        run("mobevent tunnel");
        floor(63);
        for (int x = 2; x <= 3; x++) {
            set(x, 64, 0, Blocks.DIRT.defaultBlockState());
            set(x, 65, 0, Blocks.DIRT.defaultBlockState());
        }
        player(5.5, 64, 0.5);
        Monster zombie = summon(EntityType.ZOMBIE, 1.5, 64, 0.5);
        tick(200);
        assertTrue(zombie.getTarget() instanceof ServerPlayer);
        for (int x = 2; x <= 3; x++) {
            assertEquals(Blocks.AIR, at(x, 64, 0));
            assertEquals(Blocks.AIR, at(x, 65, 0));
        }
    }

    // Job 19.
    @Test
    void ladderClimbersExtendTheirLadderTowardsAPlayerAbove() throws IOException {
        // Stone at z = 1 from y 63 to 72 is the wall the ladders hang on. One ladder faces north
        // at (0,64,0), and the player stands eight blocks higher at z = -2.5.
        start("", "Climb | special_ai:true ; minecraft:zombie | 1.0 | ladder_climbing | horde_digging:false | ignore_los:true");
        run("mobevent climb");
        for (int y = 63; y <= 72; y++) set(0, y, 1, Blocks.STONE.defaultBlockState());
        set(0, 64, 0, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        player(0.5, 72, -2.5);
        Monster zombie = summon(EntityType.ZOMBIE, 0.5, 64, 0.5);
        tick(150);
        // Within 150 ticks a new rung facing north appears one block above the first. The zombie's
        // vertical motion is 0.2, the climbing speed.
        assertEquals(Direction.NORTH, overworld().getBlockState(new BlockPos(0, 65, 0)).getValue(LadderBlock.FACING));
        assertEquals(0.2, zombie.getDeltaMovement().y(), 1e-9);

        zombie.setPos(0.5, 65, 0.5); // the stand-in does not move mobs: one rung up by hand
        tick(2);
        // With the mob's feet at 65, the ladder reaches 66 and 67 stays air, so the ladder is
        // extended one block above the feet, not further.
        assertEquals(Blocks.LADDER, at(0, 66, 0));
        assertEquals(Blocks.AIR, at(0, 67, 0));

        // At the top, two below the player, every step off is walled: the mob stays on the ladder, not in the wall.
        for (int y = 67; y <= 70; y++) set(0, y, 0, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        set(0, 70, -1, Blocks.STONE.defaultBlockState());
        set(0, 71, -1, Blocks.STONE.defaultBlockState());
        zombie.setPos(0.5, 70, 0.5);
        tick(10);
        // After 10 ticks the zombie's block position is still the ladder cell at (0,70,0).
        assertEquals(new BlockPos(0, 70, 0), zombie.blockPosition());
    }

    /**
     * Matches by isInstance, so a subclass of the goal also counts. It is true only while the
     * wrapped goal is running, not merely registered.
     */
    static boolean runs(Mob mob, Class<?> goal) {
        return mob.goalSelector.getAvailableGoals().stream().anyMatch(wrapped -> goal.isInstance(wrapped.getGoal()) && wrapped.isRunning());
    }

    @Test
    void ladderClimbersStopWalkingToALadderWithNoPathOrOnceThePlayerIsDownAtTheirLevel() throws IOException {
        // Six ladder rungs from y 64 to 69 face north against a stone column. The player stands
        // above them at y 72.
        start("", "Climb | special_ai:true ; minecraft:zombie | 1.0 | ladder_climbing | horde_digging:false | ignore_los:true");
        run("mobevent climb");
        for (int y = 64; y <= 69; y++) {
            set(0, y, 1, Blocks.STONE.defaultBlockState());
            set(0, y, 0, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        }
        ServerPlayer player = player(0.5, 72, -2.5);
        // far's ladder search (every second block) finds the ladder first; near's takes it from the cache
        Monster far = summon(EntityType.ZOMBIE, 0.5, 64, -5.5), near = summon(EntityType.ZOMBIE, 0.5, 64, -0.5);
        far.setTarget(player);
        near.setTarget(player);
        tick(3); // the stand-in finds no path, so only the zombie next to the ladder keeps walking to it
        assertTrue(runs(near, UseLadderGoal.class));
        assertFalse(runs(far, UseLadderGoal.class));

        // Moving the player down to the zombies' level must stop near's ladder goal within one
        // tick.
        player.setPos(0.5, 64, -2.5);
        tick(1);
        assertFalse(runs(near, UseLadderGoal.class));
    }

    // Job 20.
    @Test
    void bridgeBuildersPillarUpToThePlayersHeightThenBridgeOver() throws IOException {
        start("", "Build | special_ai:true ; minecraft:zombie | 1.0 | bridge_building" + PLAIN);
        run("mobevent build");
        set(0, 63, 0, Blocks.STONE.defaultBlockState());
        set(1, 63, 0, Blocks.AIR.defaultBlockState()); // a pit toward the player: no walkable ground ahead
        set(1, 62, 0, Blocks.AIR.defaultBlockState());
        set(6, 69, 0, Blocks.STONE.defaultBlockState());
        player(6.5, 70, 0.5);
        Monster zombie = summon(EntityType.ZOMBIE, 0.5, 64, 0.5);
        tick(300);
        // The zombie must pillar six cobblestone blocks, from y 64 to 69, up to the player's floor
        // height. It then bridges x = 1 to 5 at y 69 and stands at (5,70,0), one block short of
        // the player's block.
        for (int y = 64; y <= 69; y++) assertEquals(Blocks.COBBLESTONE, at(0, y, 0));
        for (int x = 1; x <= 5; x++) assertEquals(Blocks.COBBLESTONE, at(x, 69, 0));
        assertEquals(new BlockPos(5, 70, 0), zombie.blockPosition());
    }

    @Test
    void bridgeBuildersBreakAWallOnFlatGroundRatherThanStepAsideAndBack() throws IOException {
        start("", "Build | special_ai:true ; minecraft:zombie | 1.0 | bridge_building" + PLAIN);
        run("mobevent build");
        floor(63);
        set(2, 64, 0, Blocks.STONE.defaultBlockState());
        set(2, 65, 0, Blocks.STONE.defaultBlockState());
        player(5.5, 64, 0.5);
        Monster zombie = summon(EntityType.ZOMBIE, 1.5, 64, 0.5);
        tick(150);
        assertEquals(Blocks.AIR, at(2, 64, 0));
        assertEquals(Blocks.AIR, at(2, 65, 0));
        assertEquals(new BlockPos(4, 64, 0), zombie.blockPosition());
    }

    // Job 21.
    @Test
    void followersBindToALeaderUpToItsFollowerCountAndAreFreedWhenItDies() throws IOException {
        // The wolf and the cow are each leaders for one follower. The cow also gets
        // leader_max_dist 64. The zombies are the followers.
        start("", "Pack | special_ai:true ; minecraft:wolf | 1.0 | leader:1 ; minecraft:cow | 1.0 | leader:1 | leader_max_dist:64"
                + " ; minecraft:zombie | 1.0" + PLAIN);
        run("mobevent pack");
        Animal leader = summon(EntityType.WOLF, 0.5, 64, 0.5);
        Monster first = summon(EntityType.ZOMBIE, 5.5, 64, 0.5), second = summon(EntityType.ZOMBIE, 8.5, 64, 0.5);
        tick(5);
        // The follower link is read from the string "MobEventLeaderUUID" in persistent data. The
        // closer zombie at x = 5.5 takes the wolf's single slot, and the one at 8.5 gets ""
        // because the count is full.
        assertEquals(leader.getUUID().toString(), first.getPersistentData().getStringOr("MobEventLeaderUUID", ""));
        assertEquals("", second.getPersistentData().getStringOr("MobEventLeaderUUID", ""));

        first.die(first.damageSources().generic()); // a dead follower's slot goes to the next
        // After the first follower dies, the second takes the freed slot within 90 ticks.
        tick(90);
        assertEquals(leader.getUUID().toString(), second.getPersistentData().getStringOr("MobEventLeaderUUID", ""));

        // Once the leader is discarded, the follower's key goes back to "" within one tick.
        leader.discard();
        tick(1);
        assertEquals("", second.getPersistentData().getStringOr("MobEventLeaderUUID", ""));

        // A free leader past its own max follow distance (48 by default) is passed over for one within it.
        summon(EntityType.WOLF, 58.5, 64, 0.5);
        // The follower is at x = 8.5. The wolf at 58.5 is 50 blocks away, past the default 48. The
        // cow at 68.5 is 60 blocks away, inside its own 64, so the cow must be chosen.
        Animal far = summon(EntityType.COW, 68.5, 64, 0.5);
        tick(41);
        assertEquals(far.getUUID().toString(), second.getPersistentData().getStringOr("MobEventLeaderUUID", ""));
    }

    // Job 22: the sky strike (the fall itself is engine physics, so the fatal landing is dealt by hand).
    @Test
    void skyStrikeCreepersTeleportHighAboveTheirTargetAndExplodeOnAFatalFall() throws IOException {
        // Chance 1.0 and both cooldown bounds at 1 make the strike happen within 120 ticks, and
        // offset 0 puts it exactly over the target.
        startWith("mobEventDimensions = []\ncreeperSkyStrikeChance = 1.0\ncreeperSkyStrikeCooldownMin = 1\n"
                + "creeperSkyStrikeCooldownMax = 1\ncreeperSkyStrikeOffset = 0", "Strike | special_ai:true ; minecraft:creeper | 1.0");
        run("mobevent strike");
        player(5.5, 64, 0.5);
        Creeper creeper = summon(EntityType.CREEPER, 0.5, 64, 0.5);
        tick(120);
        assertTrue(creeper.getPersistentData().getBooleanOr("SkyStrikeFalling", false));
        // The creeper ends at the player's x and z, 5.5 and 0.5, and 100 blocks above the player's
        // y of 64. The SkyStrikeFalling flag marks it as falling.
        assertEquals(List.of(5.5, 164.0, 0.5), List.of(creeper.getX(), creeper.getY(), creeper.getZ()));

        // Fall damage of 100 is dealt directly. It must produce exactly one power 3.0 explosion,
        // logged at the block coordinates 5 164 0, and remove the creeper.
        creeper.hurtServer(overworld(), creeper.damageSources().fall(), 100);
        assertEquals(List.of("[explosion] power 3.0 at 5 164 0 in minecraft:overworld"), explosions());
        assertTrue(creeper.isRemoved());
    }

    // Job 23: the goals EndermanTargetMixin adds in registerGoals, added here as it does.
    static EnderMan endermanWithMixinGoals(net.minecraft.world.level.Level level) {
        // The enderman is created but not added to the world. The caller positions it and adds it.
        EnderMan self = EntityType.ENDERMAN.create(level, EntitySpawnReason.COMMAND);
        // Vanilla's look-for-player target goal is removed by simple class name, so stare aggro
        // comes only from InstantEndermanStareGoal.
        self.targetSelector.getAvailableGoals().removeIf(wrapped -> wrapped.getGoal().getClass().getSimpleName().equals("EndermanLookForPlayerGoal"));
        // Vanilla's take-block and leave-block goals are removed so that the custom versions added
        // next are the only block handlers.
        self.goalSelector.getAvailableGoals().removeIf(wrapped -> {
            String name = wrapped.getGoal().getClass().getSimpleName();
            return name.equals("EndermanTakeBlockGoal") || name.equals("EndermanLeaveBlockGoal");
        });
        self.goalSelector.addGoal(10, new EndermanTakeBlockGoalCustom(self));
        self.goalSelector.addGoal(11, new EndermanPlaceBlockGoalCustom(self));
        // In a GoalSelector a lower priority number wins. Priorities, not the order of these
        // calls, decide which goals run first.
        self.goalSelector.addGoal(3, new EndermanAggroBlockGoal(self));
        self.goalSelector.addGoal(2, new EndermanClearPathGoal(self));
        self.targetSelector.addGoal(1, new InstantEndermanStareGoal(self));
        self.goalSelector.addGoal(1, new StareTeleportBehindGoal(self));
        self.goalSelector.addGoal(2, new EndermanAggroTeleportGoal(self));
        return self;
    }

    @Test
    void endermenAggroOnASecondOfStaringAndTeleportOntoThePlayer() throws IOException {
        // No event definitions are given. Teleport chance 1.0 and interval 1 make the aggro
        // teleport happen on the first chance.
        startWith("endermanAggroTeleportChance = 1.0\nendermanAggroTeleportInterval = 1");
        ServerPlayer player = player(0.5, 64, 0.5);
        player.setYRot(180); // looks north, away from the enderman
        EnderMan enderman = endermanWithMixinGoals(overworld());
        // The enderman stands eight blocks south of the player, on z.
        enderman.setPos(0.5, 64, 8.5);
        overworld().addFreshEntity(enderman);
        // For 40 ticks the player looks away. The enderman must gain no target and must not pick
        // up a block from the empty world.
        tick(40);
        assertNull(enderman.getTarget());
        assertNull(enderman.getCarriedBlock()); // air is never taken

        player.setYRot(0); // looks south, at the enderman
        // Ten ticks of staring are not enough. By 25 ticks, past one second of 20 ticks, the
        // enderman targets the player and has teleported onto the player's exact position.
        tick(10);
        assertNull(enderman.getTarget());
        tick(15);
        assertSame(player, enderman.getTarget());
        assertEquals(player.position(), enderman.position());
    }

    // Job 24.
    @Test
    void shulkersTeleportAwayFromAPlayerComingClose() throws IOException {
        start("", "Shell | special_ai:true ; minecraft:shulker | 1.0");
        run("mobevent shell");
        ServerPlayer player = player(0.5, 64, 0.5);
        // The shulker starts two blocks from the player, inside the radius of 3.
        Shulker shulker = summon(EntityType.SHULKER, 2.5, 64, 0.5);
        tick(1);
        double dx = shulker.getX() - player.getX(), dz = shulker.getZ() - player.getZ();
        assertTrue(Math.sqrt(dx * dx + dz * dz) > 4.99); // beyond the radius (3) by 2 to 8 blocks
        // The shulker teleport sound must also appear in the console, besides the move.
        assertTrue(console.stream().anyMatch(line -> line.startsWith("[sound] minecraft:entity.shulker.teleport")));
    }

    // Job 26.
    @Test
    void tntRidingAnEventMobExplodesAtOnceNextToAPlayer() throws IOException {
        start("", "Bomb | special_ai:true ; minecraft:zombie | 1.0 | passenger:minecraft:tnt" + PLAIN);
        run("mobevent bomb");
        player(0.5, 64, 0.5);
        // The TNT-carrying zombie starts one block from the player. A second carrier 20 blocks
        // away checks that only proximity sets it off.
        summon(EntityType.ZOMBIE, 1.5, 64, 0.5);
        Mob far = summon(EntityType.ZOMBIE, 20.5, 64, 0.5);
        tick(3);
        // Within three ticks there is one explosion of power 4.0 at the near zombie's block, 1 64
        // 0.
        assertEquals(List.of("[explosion] power 4.0 at 1 64 0 in minecraft:overworld"), explosions());
        // The far carrier's passenger must still be a PrimedTnt with more than 70 ticks of fuse
        // left, so it was not set off.
        assertTrue(far.getPassengers().get(0) instanceof PrimedTnt tnt && tnt.getFuse() > 70);
    }

    // Job 23: a carried block is set down outside the enderman, with the target straight above or no spot near.
    @Test
    void endermenNeverSetTheirCarriedBlockInsideThemselves() throws IOException {
        startWith("");
        EnderMan clearing = EntityType.ENDERMAN.create(overworld(), EntitySpawnReason.COMMAND);
        clearing.setPos(0.5, 64, 0.5); // facing south, the target straight above
        clearing.setTarget(player(0.5, 70, 0.5));
        clearing.setCarriedBlock(Blocks.DIRT.defaultBlockState());
        // The goal is started and ticked directly on an enderman that is not in the world. The
        // target is straight above, and a dirt block is carried.
        EndermanClearPathGoal clear = new EndermanClearPathGoal(clearing);
        clear.start();
        clear.tick();
        // The enderman's own cell (0,64,0) must stay air. The dirt lands two blocks north at
        // (0,64,-2).
        assertEquals(Blocks.AIR, at(0, 64, 0));
        assertEquals(Blocks.DIRT, at(0, 64, -2));

        EnderMan taking = EntityType.ENDERMAN.create(overworld(), EntitySpawnReason.COMMAND);
        // At y 200 nothing lies around except the dirt block at (1,200,0), which the take goal
        // must grab.
        taking.setPos(0.5, 200, 0.5); // in open air: no spot with a block below
        set(1, 200, 0, Blocks.DIRT.defaultBlockState());
        EndermanTakeBlockGoalCustom take = new EndermanTakeBlockGoalCustom(taking);
        // Ticks the take goal until the dirt leaves (1,200,0), with a cap of 200 ticks so the loop
        // cannot run forever.
        for (int i = 0; i < 200 && at(1, 200, 0) == Blocks.DIRT; i++) take.tick();
        BlockPos feet = taking.blockPosition();
        // The three blocks from the feet up must be air, so nothing was left inside the enderman's
        // body. The dirt must sit directly above them, at feet plus 3.
        for (int y = 0; y <= 2; y++) assertTrue(overworld().getBlockState(feet.above(y)).isAir());
        assertEquals(Blocks.DIRT, overworld().getBlockState(feet.above(3)).getBlock());
        // No block is still carried, so the taken dirt was placed again, above the enderman.
        assertNull(taking.getCarriedBlock());
    }
}
