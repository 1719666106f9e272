/*
 * Drives the player-controlled actor. The press, hold and release handlers turn key codes into
 * facing, velocity, walking and attacks, branching on the inherited actionState values 1 and 3.
 * Each attack press adds to comboQueued, and advanceFrame then decides whether to show the next
 * combo frame or reset. A spawned SkillEffect is kept in activeSkill and placed in the world
 * layer, and it is told of every move start and stop so that it follows the player. While
 * bodyChanged is set, attack presses go to the world instead of the combo.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Player extends Actor {

    public SkillEffect activeSkill;
    public boolean bodyChanged;
    private boolean engaged;
    public Actor pendingTarget;
    public static final Animation JUMP_SPRITE = new Animation("/res/map/jump.sprite", "/res/map/jump.png");

    /**
     * Passing null clears the target. Passing the stream already held does nothing, so the marker
     * animation restarts at action 5 only for a new stream.
     */
    public final void setTarget(KeyStream target) {
        if (target == null) {
            this.keyStream = null;
            hasTarget = false;
            return;
        }
        if (this.keyStream != null && this.keyStream.equals(target)) return;
        hasTarget = true;
        this.keyStream = target;
        Player.NUM_SPRITE.setAction(5);
    }

    /**
     * While a target is held, each call draws the marker at the label position plus the offset and
     * advances its frame, so the marker animates at the paint rate.
     */
    public final void paintTarget(Graphics g, int oX, int oY) {
        if (hasTarget) {
            NUM_SPRITE.draw(g, getLabelX() + oX, getLabelY() + oY);
            NUM_SPRITE.nextFrame();
        }
    }
    private boolean hasTarget;
    private static Animation PLAYER_SPRITE = new Animation("/res/map/player1.sprite", "/res/map/player1.png");
    private static Animation NUM_SPRITE = new Animation("/res/map/num.sprite", "/res/map/num.png");
    /**
     * This field is static, so every Player shares one stats object, and the constructor adopts it
     * as stats.
     */
    public static Config sharedStats;

    public Player(GameWorld world) {
        // The entity for the current character id is read with type 3 and cast to SkillInfo.
        // typeId is copied from the inherited info after super returns.
        super(world, (SkillInfo) Game.database.getEntity(Game.characterId, 3));
        jumpVelocity = -20;
        speed = 8;
        jumpStep = 8;
        friendly = true;
        typeId = info.id;
        stateTimer = 0;
        // If the shared stats belong to another character, Game.reloadStats runs before they are
        // adopted. When sharedStats is null, no reload happens and stats is set to null.
        if (sharedStats != null && sharedStats.characterId != Game.characterId) {
            Game.reloadStats();
        }
        stats = sharedStats;
        // A Game.skillId of -1 spawns no effect.
        spawnSkill(Game.skillId);
        AnimatedSprite sprite = new AnimatedSprite();
        sprite.setAnimation(PLAYER_SPRITE, 0);
        // There is one template per action-set index. Indices 0 and 2 are null, and each other
        // index holds five-number rows that GameWorld.buildActions turns into commands.
        int[][][] templates = {null,
            {{26, 100, 0, 8, 0}},
            null,
            {{22, 100, 0, 8, 8}}};
        actionSets = new ActionCommand[templates.length][];
        for (int i = 0; i < templates.length; i++) {
            actionSets[i] = GameWorld.buildActions(templates[i]);
        }
        // In this class, facing 2 goes with negative x velocity and walking left, and facing 3
        // goes with positive x velocity and walking right.
        setFacing((byte) 3);
    }

    public final void useItem(int slot) {
        // The follow-up action 28 is applied only when the consume succeeds.
        if (Config.consumeItem(stats, slot, world)) {
            applyAction(ActionCommand.create(28, 200, 1000, 0, 0));
        }
    }

    public final void clearSkillEffect() {
        // The effect is removed from the world layer before it is disposed. activeSkill ends up
        // null in either case.
        if (activeSkill != null) {
            world.layer.remove(activeSkill);
            activeSkill.dispose();
        }
        activeSkill = null;
    }

    public final void spawnSkill(int skillId) {
        if (skillId == -1) return;
        // The new effect becomes both activeSkill and the inherited attachment. It is added to the
        // world layer and then positioned by updateSkillEffect.
        activeSkill = new SkillEffect(this, world, skillId);
        activeSkill.setData(Game.getSkillData(activeSkill.skillType));
        attachment = activeSkill;
        world.layer.add(activeSkill);
        updateSkillEffect();
    }

    public final void updateSkillEffect() {
        if (activeSkill == null) return;
        // The effect takes the player's facing first, because the x offset depends on the effect's
        // own facing. It is then placed at that offset plus a fixed y offset from the player
        // before refresh.
        activeSkill.face(facing);
        activeSkill.place(getX() + SkillEffect.offsetX(activeSkill.facing),
                getY() + SkillEffect.offsetY, false);
        activeSkill.refresh();
    }

    public final void paintPlayer(Graphics g, int offsetX, int oY) {
        // The overlay sprite is drawn only while engaged. It copies the body sprite's transform
        // and is shifted by the frame-0 offsets so the two line up.
        if (engaged) {
            PLAYER_SPRITE.setTransform(sprite.getTransform());
            PLAYER_SPRITE.draw(g,
                    getX() + offsetX - sprite.getFrameX(0),
                    getY() + oY - sprite.getFrameY(0));
        }
    }

    public final void onIdle() {
    }

    public final void handleKeyPress(int key) {
        // An inactive player ignores presses. Keys are matched per actionState, and states other
        // than 1 and 3 ignore them.
        if (!isActive()) return;

        switch (actionState) {
            case 1:
                switch (key) {
                    case 1:
                        return;
                    // Key 2 faces left and jumps with x velocity -jumpStep and y velocity
                    // jumpVelocity (-20 from the constructor). Key 4 mirrors this to the right,
                    // and the skill effect starts moving the same way.
                    case 2:
                        setFacing((byte) 2);
                        setVelocity(-jumpStep, jumpVelocity);
                        if (activeSkill != null)
                            activeSkill.beginMove((byte) 2);
                        return;

                    case 4:
                        setFacing((byte) 3);
                        setVelocity(jumpStep, jumpVelocity);
                        if (activeSkill != null)
                            activeSkill.beginMove((byte) 3);
                        return;

                    case 12:
                        world.openMenu();
                        return;

                    case 13:
                        // Key 13 jumps straight up and keeps the current facing.
                        setVelocity(0, jumpVelocity);
                        if (activeSkill != null)
                            activeSkill.beginMove(facing);
                        return;

                    case 14:

                        return;

                    case 15:
                    case 16:
                        return;

                    case 19:
                        // With a target marker shown, key 19 hands the target's key stream to the
                        // command bar and clears the target. Otherwise the press counts as an
                        // attack.
                        if (hasTarget) {
                            world.commandBar.show(this.keyStream);
                            setTarget(null);
                            return;
                        } else {
                            handleAttackPressed();
                        }

                    default:
                }
                return;

            case 3:
                switch (key) {
                    // In actionState 3, only key 19 counts, adding to the queued combo.
                    case 19:
                        handleAttackPressed();
                        break;

                    default:
                }
                return;
        }
    }

    public final boolean interactWith(Interactable object) {
        // Only an engaged player can interact, and then only when the two overlap.
        if (!engaged) return false;
        return Interactable.overlaps(this, object);
    }

    public final void onEnd() {
    }

    private final void handleAttackPressed() {
        // While bodyChanged is set, attack presses call world.handleAction(1) and never build a
        // combo. Otherwise each press raises comboQueued, and only a press at comboStep 0 starts
        // the attack; later presses let advanceFrame continue the combo.
        if (bodyChanged) {
            world.handleAction(1);
            return;
        }
        comboQueued++;
        if (comboStep == 0) {
            attack();
        }
    }

    public final void handleKeyRelease(int key) {
        // Releasing key 19 clears holdingAttack in every state.
        if (key == 19) {
            holdingAttack = false;
        }

        switch (actionState) {
            case 1:
                switch (key) {
                    // Keys 15 and 16 stop walking left or right and end the effect's move in that
                    // direction. Other keys in actionState 1 fall through to the default return.
                    case 15:
                        walkLeft(false);
                        if (activeSkill != null)
                            activeSkill.endMove((byte) 2);
                        return;
                    case 16:
                        walkRight(false);
                        if (activeSkill != null)
                            activeSkill.endMove((byte) 3);
                        return;
                }
            default:
                return;
        }
    }

    public final void useHealthPotion() {
        // The health potion is used only below half of max HP. With max 101, 101 >> 1 is 50, so HP
        // 49 qualifies and HP 50 does not.
        if (stats.getHp() < stats.getMaxHp() >> 1) {
            world.usePotion(Potions.entries[0]);
        }
    }

    public final void useManaPotion() {
        // The mana threshold is a third of max, rounded down, so with max 90 the potion is used at
        // MP 29 or less.
        if (stats.getMp() < stats.getMaxMp() / 3) {
            world.usePotion(Potions.entries[1]);
        }
    }
    /**
     * This is set while key 19 is held in actionState 3. advanceFrame reads it to continue the
     * combo whatever comboQueued holds.
     */
    private boolean holdingAttack;

    public final void handleKeyHold(int key) {
        // Holds are gated by inputEnabled, not by isActive. In actionState 1, a blocked side stops
        // both the walk and the skill effect's move.
        if (!inputEnabled) return;
        switch (actionState) {
            case 1:
                switch (key) {
                    case 15:
                        if (blockedLeft) return;
                        walkLeft(true);
                        if (activeSkill != null)
                            activeSkill.beginMove((byte) 2);
                        return;

                    case 16:
                        if (blockedRight) return;
                        walkRight(true);
                        if (activeSkill != null)
                            activeSkill.beginMove((byte) 3);
                        return;
                }
                return;
            case 3:
                if (key == 19) {
                    holdingAttack = true;
                }
                return;
            default:
                return;
        }
    }

    public final void activate() {
        // Shows the current combo frame and marks the player engaged. Being engaged is what
        // enables paintPlayer, interactWith and canSpecialAttack.
        showAttackFrame(true);
        if (!engaged) {
            engaged = true;
        }
    }

    private final void showAttackFrame(boolean b) {
        // The animation is 24 + comboStep when facing 3 and 20 + comboStep otherwise. The overlay
        // action is comboStep + 4 or comboStep, so comboStep 1 facing 3 gives animation 25 and
        // action 5.
        playAnimation(facing == 3 ? comboStep + 24 : 20 + comboStep);
        PLAYER_SPRITE.setAction(facing == 3 ? comboStep + 4 : comboStep);
        syncPosition(getX(), getY());
    }

    public final boolean canSpecialAttack() {
        if (actionState == 3 && engaged && sprite.getCurrentFrame() > 0) return true;
        return false;
    }

    private final void resetState() {
        // Ends the combo. Both counters go back to 0, engaged and holdingAttack are cleared,
        // canAct is restored, and any holder releases this player.
        moving = false;
        engaged = false;
        comboStep = 0;
        comboQueued = 0;
        canAct = true;
        holdingAttack = false;
        if (holder != null) holder.release(this);
    }

    private final boolean isMaxFrame() {
        // This is the combo cap: comboStep 2 ends the combo while weakened, and 4 otherwise.
        if (weakened) {
            if (comboStep >= 2) return true;
        } else {
            if (comboStep >= 4) return true;
        }
        return false;
    }

    public final void advanceFrame(boolean ended) {
        // With ended set, the combo resets at once. Otherwise comboStep advances, and a held
        // attack always continues, wrapping to 0 at the cap. Without a hold, the next frame plays
        // only if presses are queued past it. Example with comboQueued 2: step 1 is less than 2,
        // so frame 1 shows; step 2 is not less than 2, so the player resets and stops.
        canAct = true;
        endAttack();
        if (ended) {
            resetState();
            return;
        }
        comboStep++;
        if (holdingAttack) {
            if (isMaxFrame()) {
                comboStep = 0;
            }
            holdingAttack = false;
            showAttackFrame(false);
            return;
        }
        if (comboStep < comboQueued && !isMaxFrame()) {
            showAttackFrame(false);
            return;
        }
        resetState();
        stop();
    }

    public final void playStandAnim() {
        // Facing 2 plays stand animation 12 and any other facing plays 13. The world is then told
        // that the player is standing.
        playAnimation(facing == 2 ? 12 : 13);
        world.onPlayerStand();
    }

    public final void die() {
        // Stats handle the death first. The player is then deactivated and its queued actions are
        // replaced by action 8.
        stats.onDeath();
        setActive(false);
        clearActions();
        applyAction(ActionCommand.create(8, 100, 5000, 0, 0));
    }

    public final void startSkillAt(int xp, int yp) {
        System.out.println("startSkill");
        // launch is called directly, so activeSkill must be non-null.
        activeSkill.launch(xp, yp);
    }

    public final void stopMoving() {
        moveState = 3;
        moving = false;
    }

    public final void onLanded(boolean fall) {
    }

    public final boolean tryUseSkill(int key) {
        // When the effect accepts the key, any holder moves from the player to the effect, which
        // leaves the player unheld.
        if (activeSkill != null && activeSkill.trigger(key)) {
            if (holder != null) {
                activeSkill.holder = holder;
                holder = null;
            }
            return true;
        }
        return false;
    }

    public final void setPendingTarget(Actor target) {
        pendingTarget = target;
        // The world is notified with 1 only for a non-null target; clearing the target with null
        // notifies nothing.
        if (pendingTarget != null)
            world.notifyTarget(1);
    }

    public final boolean isTargetable() {
        // A changed body can never be targeted.
        if (bodyChanged) return false;
        return super.isTargetable();
    }

    public final void changeBody(boolean yes) {
        System.out.println("setChangeBody" + yes);
        // A temporary sprite is built for entity 31 or for the current character, and only its
        // animation is copied into the existing sprite, so position carries over. Turning the body
        // on calls activeSkill.refresh, so an effect must exist at that point.
        bodyChanged = yes;
        AnimatedSprite sprite = null;
        if (yes) {
            sprite = Actor.createSprite(
                    (SkillInfo) Game.database.getEntity(31, 3), world);
            activeSkill.refresh();
        } else {
            sprite = Actor.createSprite(
                    (SkillInfo) Game.database.getEntity(Game.characterId, 3), world);
        }
        this.sprite.animation = sprite.animation;
    }
}
