/*
 * Draws and animates a backgammon-style board of 24 points, two bars, two side trays for borne-off
 * checkers, two dice sets and two side counters, all built from slot views added to the base board
 * view. init reads the board config, computeSizes derives every pixel metric from width and
 * height, initBoard creates the slots and layoutBoard positions them, so that order matters. Game
 * point numbers pass through mapIndex, which mirrors or flips 0 to 23 according to the mirrored
 * and flipped flags, while 24 (borne off) and 25 (bar) pass through unchanged. Moves wait in
 * pendingMoves and are played one at a time under the volatile animating flag; touches become
 * point numbers that are handed to pointSelectionListener.
 */
package elmelio.ui.zalnovio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import b.b.k.Helpers;

import app.model.Color;
import app.search.Board;
import app.search.Game;
import app.ui.AnimatorStarter;
import app.ui.board.BaseBoardView;
import app.ui.board.BarHolder;
import app.ui.board.BoardConfig;
import app.ui.board.BoardFrame;
import app.ui.board.BoardLayout;
import app.ui.board.CapturedSlot;
import app.ui.board.DiceSet;
import app.ui.board.GameSettings;
import app.ui.board.Checker;
import app.ui.board.MoveEndListener;
import app.ui.board.PointHolder;
import app.ui.board.PointSelectionListener;
import app.ui.board.PointSlot;
import app.ui.board.RollCallback;
import app.ui.board.SideCounter;
import app.ui.board.SlotList;
import app.ui.widget.slot.SlotView;
import app.util.Callback;
import app.util.ClientInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads width, height, mirrored, flipped, touchDisabled and slots, none of which are declared in
 * this class; every metric field below is valid only after computeSizes has run for the current
 * width and height.
 */
public class BGView extends BaseBoardView
{
    /**
     * Chooses which ratio of the point width sets checkerSize: with a point width of 111,
     * wideRatio gives 94 and narrowRatio gives 74.
     */
    public static boolean showBiggerFigures = true;
    public static float wideRatio = 0.85f;
    public static float narrowRatio = 2f / 3f;

    /**
     * Tells setWhiteOnTop and setCounterText whether the two side counters keep their own side's
     * style and text or trade them; it starts as true, so a first setWhiteOnTop(true) returns at
     * once.
     */
    public boolean whiteOnTop = true;

    public Button rollButton;
    /**
     * The config object applied last; onSettingsChanged compares it by identity with the current
     * one to decide whether to rebuild.
     */
    public BoardConfig boardConfig;

    /**
     * Receives the point number that onTouch finds on each ACTION_DOWN, which may be -1 for a
     * miss, 24 for the tray column or 25 for the center bar.
     */
    public PointSelectionListener pointSelectionListener;
    /** Minimum side margin, in dp. */
    public int baseSizeDp = 42;

    // Top-level layout metrics
    /** Horizontal gap between the left edge and the first point column. */
    public int leftMargin;
    /** Horizontal gap between the last point column and the right edge (also used as right-tray width). */
    public int rightMargin;
    /** Width of the center bar region separating outer/inner quadrants. */
    public int centerGap;
    /** Vertical space above the top row of points. */
    public int topMargin;
    /** Vertical space below the bottom row of points. */
    public int bottomMargin;
    /** Size of the side counters and top of the white side tray. */
    public int trayMargin;

    // Checker and stack metrics (derived from point width)
    /** Checker diameter (even number). */
    public int checkerSize;
    /** Two thirds of a point's width; used to lay out the dice. */
    public int stackOffset;
    /** Width of one point (triangle). */
    public int pointWidth;
    /** Width of six points, one half of the board. */
    public int pointsSpan;
    /** Height of a point's backdrop. */
    public int homeRegionHeight;
    /** Left/right inset of checkers within a point (computed as (pointWidth - checkerSize) / 2). */
    public int checkerInset;

    // Side tray (captured) parameters
    /** Smaller checker size, four ninths of {@link #checkerSize}. */
    public int sideCheckerSize;
    /** Vertical step per captured checker in side trays. May be capped to keep trays on-screen. */
    public int sideStep;
    /** Top of the black side tray. */
    public int blackTrayY;

    /** Height used by each side tray (15 * {@link #sideStep}). */
    public int trayStackHeight;

    /**
     * Background frame, arranged over the whole view from 0,0 to width,height.
     */
    public BoardFrame boardView;
    /** 24 points; index mapping is dynamic via {@link #mapIndex(int)}. */
    public PointHolder[] points;

    /**
     * Triangle backgrounds indexed by screen position as arrangeStack lays them out;
     * highlightTarget reaches them through mapIndex.
     */
    public SlotView[] pointBackdrops;
    /**
     * Borne-off checkers for each side in arrival order; a slot's position in its list sets its
     * row in the tray.
     */
    public SlotList whiteCaptured;
    public SlotList blackCaptured;
    /**
     * Bar holders; layoutBoard binds both with index -1, and addChecker passes -1 for them.
     */
    public BarHolder blackBarPoint;
    public BarHolder whiteBarPoint;
    /**
     * Counters in the top and bottom corners of the right tray column; which side's text each one
     * shows depends on whiteOnTop.
     */
    public SideCounter whiteSideCounter;
    public SideCounter blackSideCounter;
    /**
     * Bear-off targets covering the upper and lower tray; they stay hidden until highlightBar
     * shows one, and clearTargets hides them again.
     */
    public SlotView whiteBearOff;
    public SlotView blackBearOff;

    /**
     * Sets placed over the left and right board halves; getActiveDice picks one of them from the
     * player and flipped.
     */
    public DiceSet leftDice;
    public DiceSet rightDice;

    public Typeface labelTypeface;

    /**
     * Set by animateMove and cleared by endAnimation, or cleared at once in the bear-off branch;
     * processNextMove starts nothing while it is true. Being volatile, a write made on another
     * thread is seen by the next read.
     */
    public volatile boolean animating = false;
    /**
     * FIFO of moves waiting for the current animation to finish; the head is always taken at index
     * 0.
     */
    public List<QueuedMove> pendingMoves = new ArrayList<QueuedMove>();

    public BGView(Context context)
    {
        super(context);
    }

    public BGView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BGView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * boardConfig must be set before initBoard, because createStackView reads
     * boardConfig.layout(), and initBoard must create the views before layoutBoard arranges them.
     */
    public void init(Context context)
    {
        boardConfig = getSettings().boardConfig();

        computeSizes();
        initBoard(context);
        layoutBoard();

        this.setFocusable(true);

        // Touches go to this view's own onTouch, which consumes the whole gesture unless
        // touchDisabled is set.
        this.setOnTouchListener(this);
    }

    public GameSettings getSettings()
    {
        // Casts the shared static game context; a context that is not a GameSettings throws
        // ClassCastException here and in every method that reads settings.
        return (GameSettings) ClientInfo.gameContext;
    }

    /**
     * Only rollButton is stored.
     */
    public void setActionButton(Button doubleButton, Button rollButton)
    {
        this.rollButton = rollButton;
    }
    
    /**
     * Derives every metric from width and height. Example with width 1600, height 900 and a
     * converted base size of 84 px: leftMargin = rightMargin = max(88, 84) = 88; the first
     * centerGap is 1424 / 16 = 89; topMargin is 44 because 900 is less than the 960 that an
     * 800:480 board would need; pointWidth = 667 / 6 = 111; checkerSize is 94; sideStep is 17.
     * After rounding, pointsSpan becomes 666, centerGap 92, trayStackHeight 255 and blackTrayY
     * 557.
     */
    @Override
    public void computeSizes()
    {
        // baseSizeDp, converted by Helpers.dpToPx, is the floor; width / 18 wins when it is
        // larger.
        leftMargin = (int)Helpers.dpToPx(baseSizeDp, getContext());
        leftMargin = Math.max(width / 18, leftMargin);
        rightMargin = leftMargin;

        centerGap = (width - leftMargin - rightMargin) / 16;

        // A view taller than the 800:480 shape gets its extra height split evenly above and below,
        // never less than half the center gap; a shorter view gets only that half gap.
        if(height - width * 480 / 800 > 0)
        	topMargin = Math.max((height - (width * 480 / 800)) / 2, centerGap / 2);
        else
        	topMargin = centerGap / 2;
        
        bottomMargin = topMargin;

        pointsSpan = (width - leftMargin - rightMargin - centerGap) / 2;
        pointWidth = pointsSpan / 6;
        // Truncates, then halves and doubles to force an even diameter: 111 * 0.85 = 94.35 becomes
        // 94, and a value of 95 would also become 94.
        checkerSize = (int)((pointWidth * (showBiggerFigures ? wideRatio : narrowRatio))) / 2 * 2;
        stackOffset = (pointWidth * 2) / 3;
        // Integer steps taken in this order: 94 * 2 / 3 = 62, then 62 * 2 / 3 = 41.
        sideCheckerSize = (checkerSize * 2 / 3 * 2 / 3);
        homeRegionHeight = (height - topMargin) / 3;
        checkerInset = (pointWidth - checkerSize) / 2;
        trayMargin = rightMargin;
        // The step is the smaller of a fifth of the tray width and the step that lets each stack
        // of 15 fit in two fifths of the height between the corner counters: with a height of 900
        // and trayMargin 88 that is min(17, 19) = 17.
        sideStep = Math.min(trayMargin / 5, (height - 2 * trayMargin) * 2 / 5 / 15);
        
        // pointWidth was rounded down, so each half is recomputed as exactly six points and the
        // center gap takes the leftover pixels: 666 instead of 667, and 92 instead of 89, so the
        // points still run exactly from leftMargin to width - rightMargin.
        pointsSpan = pointWidth * 6;
        centerGap = width - leftMargin - rightMargin - 2 * pointsSpan;
        trayStackHeight = 15 * sideStep;
        // The black stack ends exactly trayMargin above the bottom, which leaves room for the
        // black counter below it.
        blackTrayY = height - trayStackHeight - trayMargin;
    }

    public void createPoints()
    {
        // Holders indexed by screen position; layoutBoard later binds each one to its index.
        points = new PointHolder[24];

        for(int i = 0; i < points.length; i++)
            points[i] = new PointHolder();
    }

    @Override
    public void initBoard(Context context)
    {
        // Rebuilds every slot from scratch after clearChildren. The dice sets and bear-off targets
        // start hidden; the tray lists and bars start empty.
        BoardLayout p = getSettings().boardConfig().layout();

        clearChildren();

        boardView = new BoardFrame(this);
        addSlot(boardView);

        whiteSideCounter = new SideCounter(this, p.whiteSideStyle);
        blackSideCounter = new SideCounter(this, p.blackSideStyle);
        // Applied before the counters are added; updateSideColors needs both counters to exist.
        updateSideColors(p);

        addSlot(whiteSideCounter);
        addSlot(blackSideCounter);

        pointBackdrops = new SlotView[24];

        for(int i = 0; i < pointBackdrops.length; i++)
        {
            PointSlot slot = createStackView(i);

            pointBackdrops[i] = slot;

            addSlot(slot);
        }

        // Created after the backdrops and, unlike them, not passed to addSlot here.
        createPoints();

        whiteCaptured = new SlotList();
        blackCaptured = new SlotList();

        blackBarPoint = new BarHolder(false);
        whiteBarPoint = new BarHolder(true);

        leftDice = new DiceSet(this);
        leftDice.hide();
        addSlot(leftDice);

        rightDice = new DiceSet(this);
        rightDice.hide();
        addSlot(rightDice);

        whiteBearOff = new SlotView(this, p.whiteBearOffStyle);
        whiteBearOff.hide();
        addSlot(whiteBearOff);

        blackBearOff = new SlotView(this, p.blackBearOffStyle);
        addSlot(blackBearOff);
        blackBearOff.hide();
    }

    /**
     * Applies the side counter colors for the given layout.
     */
    public void updateSideColors(BoardLayout p)
    {
        // With sidesSwapped, each counter gets a border color equal to the other counter's fill;
        // otherwise shadowing is turned off and no border color is set. setWhiteOnTop repeats
        // these colors and swaps them when whiteOnTop is false.
        if(p.sidesSwapped)
        {
            whiteSideCounter.paint.setColor(0xBBFFFFFF);
            whiteSideCounter.setStrokeWidth(3);
            whiteSideCounter.setBorderColor(0xBB221411);

            blackSideCounter.paint.setColor(0xBB221411);
            blackSideCounter.setStrokeWidth(3);
            blackSideCounter.setBorderColor(0xBBFFFFFF);
        }
        else
        {
            whiteSideCounter.paint.setColor(0xBB221411);
            whiteSideCounter.setStrokeWidth(3);
            whiteSideCounter.shadowed = false;

            blackSideCounter.paint.setColor(0xBBFFFFFF);
            blackSideCounter.setStrokeWidth(3);
            blackSideCounter.shadowed = false;
        }
    }

    /**
     * Rebuilds the board when the board settings have changed.
     */
    public void onSettingsChanged()
    {
        // Compares object identity, so only a new config object triggers the rebuild, and changes
        // made inside the same object are not picked up. The field is updated before the rebuild
        // so that updatePointStyles reads the new layout.
        if (boardConfig != getSettings().boardConfig())
        {
            BoardLayout p = getSettings().boardConfig().layout();
            boardConfig = getSettings().boardConfig();

            boardView.rebuild();

            whiteSideCounter.rebuild(p.whiteSideStyle);
            blackSideCounter.rebuild(p.blackSideStyle);
            updateSideColors(p);

            for (PointHolder point : points)
                point.refresh();

            whiteCaptured.refresh();
            blackCaptured.refresh();
            blackBarPoint.refresh();
            whiteBarPoint.refresh();

            updatePointStyles();
            invalidate();
        }
    }

    @Override
    public void layoutBoard()
    {
        // Positions every slot from the current metrics, so computeSizes must run first. Tray
        // slots are re-arranged by their list index, which keeps their order across a resize.
        boardView.arrange(0, 0, width, height);
        arrangeSideItems();

        for (int i = 0; i < pointBackdrops.length; i++)
            arrangeStack(pointBackdrops[i], i);

        for (int i = 0; i < points.length; i++)
            points[i].bind(this, i);

        for (int i = 0; i < whiteCaptured.size(); i++)
            arrangeCaptured(whiteCaptured.get(i), true, i);

        for (int i = 0; i < blackCaptured.size(); i++)
            arrangeCaptured(blackCaptured.get(i), false, i);

        blackBarPoint.bind(this, -1);
        whiteBarPoint.bind(this, -1);

        arrangeDice();
    }

    public void updatePointStyles()
    {
        for(int i = 0; i < pointBackdrops.length; i++)
        {
            // Uses the same rule as createStackView: screen indices 0 to 11 (the bottom row) take
            // lowerPointStyle and 12 to 23 take the upper one; each backdrop is rebuilt with that
            // style for both arguments.
            int style = boardConfig.layout().upperPointStyle;
            if(i < 12) style = boardConfig.layout().lowerPointStyle;
            pointBackdrops[i].rebuild(style, style);
        }
    }

    public void relayout()
    {
        // Lighter than layoutBoard: after recomputing the metrics it rebinds and refreshes only
        // the 24 point holders; other slots are positioned only by layoutBoard.
        computeSizes();

        for (int i = 0; i < points.length; i++)
            points[i].bind(this, i);

        for (PointHolder point : points)
            point.refresh();

        invalidate();
    }

    public void highlightBar(Color player)
    {
        // Brings the player's bear-off target to the front and shows it; the null checks cover
        // calls made before initBoard.
        if (player == Color.WHITE)
        {
            if (whiteBearOff == null)
                return;

            bringToFront(whiteBearOff);
            whiteBearOff.show();
        }
        else
        {
            if (blackBearOff == null)
                return;

            bringToFront(blackBearOff);
            blackBearOff.show();
        }
    }

    /**
     * One pending move in game numbering; from and to are mapped only when animateMove runs, so a
     * change of mirrored or flipped also affects moves still in the queue.
     */
    public static class QueuedMove
    {
        public Color player;
        public int fromPoint;
        public int toPoint;

        public QueuedMove(int fromPoint, int toPoint, Color player)
        {
            this.player = player;

            this.fromPoint = fromPoint;
            this.toPoint = toPoint;
        }
    }
    
    /**
     * Adds the move and starts it at once only if no animation is running; otherwise it waits in
     * pendingMoves. Synchronized on this view, like processNextMove and animateMove.
     */
    public synchronized void queueAndProcess(int fromPoint, int toPoint, Color player)
    {
        enqueueMove(fromPoint, toPoint, player);
        processNextMove();
    }

    public void enqueueMove(int fromPoint, int toPoint, Color player)
    {
        QueuedMove move = new QueuedMove(fromPoint, toPoint, player);
        pendingMoves.add(move);
    }

    /**
     * Takes at most one move per call, the oldest, and removes it before animating it. It does not
     * loop: once endAnimation clears the flag, another call is needed to start the next move. An
     * empty queue or a running animation means no effect.
     */
    public synchronized void processNextMove()
    {
        if(!animating)
        {
            if(pendingMoves.size() > 0)
            {
                QueuedMove move = pendingMoves.get(0);

                pendingMoves.remove(0);

                animateMove(move.fromPoint, move.toPoint, move.player);
            }
        }
    }

    public void endAnimation()
    {
        // Clears the flag only; it takes no move from the queue.
        animating = false;
    }

    public void setPlayerIsWhite(boolean white)
    {
        // Black's view is mirrored: mapIndex then maps game point p to 23 - p, so point 0 is drawn
        // where 23 would be.
        mirrored = !white;
    }

    public final Checker getTopChecker(int point, Color player)
    {
        // Takes a screen index, since callers pass the output of mapIndex. 25 picks the player's
        // bar, any other value indexes points directly, and highlight() of that holder supplies
        // the checker.
        return (point == 25 ?
                    (player == Color.WHITE ? whiteBarPoint : blackBarPoint) :
                    points[point]).highlight();
    }

    public void highlightTarget(int point, boolean activate)
    {
        // Maps the game point to its screen position before lighting the backdrop; only 0 to 23
        // are valid indices into pointBackdrops.
        int p = mapIndex(point);

        pointBackdrops[p].activate(activate);
    }

    public void disableDie(Color color, int dieValue)
    {
        // Turns off one enabled die that shows dieValue, searching in the order firstDouble,
        // firstDie, secondDie, secondDouble. With a 3-3 roll and all four dice enabled, the first
        // call disables firstDouble and the next disables firstDie; with 2-5 and dieValue 5, only
        // secondDie matches. With no match, every die stays as it was.
        DiceSet dice = getActiveDice(color);

        SlotView die = null;

        if(dice.firstDouble.isEnabled() && dice.firstDouble.getValue() == dieValue)
            die = dice.firstDouble;
        else if(dice.firstDie.isEnabled() && dice.firstDie.getValue() == dieValue)
            die = dice.firstDie;
        else if(dice.secondDie.isEnabled() && dice.secondDie.getValue() == dieValue)
            die = dice.secondDie;
        else if(dice.secondDouble.isEnabled() && dice.secondDouble.getValue() == dieValue)
            die = dice.secondDouble;

        if(die == null)
            return;

        die.disable();
    }

    public void disableDice(Color player)
    {
        // Disables each die of the player's set that is still enabled; dice already disabled are
        // skipped.
        DiceSet dice = getActiveDice(player);

        if(dice.firstDouble.isEnabled())
            dice.firstDouble.disable();

        if(dice.firstDie.isEnabled())
            dice.firstDie.disable();

        if(dice.secondDie.isEnabled())
            dice.secondDie.disable();

        if(dice.secondDouble.isEnabled())
            dice.secondDouble.disable();
    }

    public void placeDice(Game game, Color player)
    {
        // Shows the roll on the player's set and hides the other set. On doubles each extra die is
        // shown only if game.extra1 or extra2 is above zero, so with 4-4 and extra1 = 0
        // firstDouble stays hidden; on a non-double both extras are hidden whatever their values.
        final DiceSet inactiveDice = getInactiveDice(player);
        inactiveDice.hide();

        final DiceSet dice = getActiveDice(player);

        int die1 = game.die1;
        int die2 = game.die2;
        int double1 = game.extra1;
        int double2 = game.extra2;

        dice.firstDie.setValue(die1);
        dice.secondDie.setValue(die2);

        dice.show();

        if (die1 == die2)
        {
            dice.firstDouble.setValue(die1);
            dice.secondDouble.setValue(die2);
            
            if (double1 > 0)
                dice.firstDouble.show();
            else
                dice.firstDouble.hide();

            if (double2 > 0)
                dice.secondDouble.show();
            else
                dice.secondDouble.hide();
        }
        else
        {
            dice.firstDouble.hide();
            dice.secondDouble.hide();
        }
    }

    public final void animateTo(final SlotView view, int left, int top, int right, int bottom, final Callback callback)
    {
        // Slides a view from (left, top) to (right, bottom) over 250 ms; the last two coordinates
        // are the end position, not a size. The animation is posted through AnimatorStarter rather
        // than started here. The callback runs only on a normal end, not on cancel, and receives
        // the listener object itself as its parameter.
        if(view == null)
            return;

        bringToFront(view);

        AnimatorSet animatorSet = createMoveAnimator(view, left, top, right, bottom, 250);

        if(callback != null)
        {
            animatorSet.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {
                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {
                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    callback.onResult(this);
                }
            });
        }

        post(new AnimatorStarter(animatorSet));
    }

    public PointSlot createStackView(int p)
    {
        // Index below 12 means the bottom row and lowerPointStyle, matching updatePointStyles.
        int s = boardConfig.layout().upperPointStyle;

        if(p < 12)
            s = boardConfig.layout().lowerPointStyle;

        return new PointSlot(this, s, s);
    }

    public final AnimatorSet createMoveAnimator(SlotView item, int x1, int y1, int x2, int y2, long duration)
    {
        // ObjectAnimator drives properties through setters found by name, so the SlotView must
        // provide setLeftInvalidate(int) and setTop(int); only position changes, and the caller
        // starts the set.
        Collection<Animator> animatorCollection = new ArrayList<Animator>();

        animatorCollection.add(ObjectAnimator.ofInt(item, "leftInvalidate", x1, x2));
        animatorCollection.add(ObjectAnimator.ofInt(item, "top", y1, y2));

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(animatorCollection);
        animatorSet.setDuration(duration);

        return animatorSet;
    }
    
    public void animateMoveTo(int from, int to, final Color player)
    {
        // Same two paths as animateMove but without touching the animating flag, so it does not
        // interact with the queue. A failure in removeChecker is printed, and the add still
        // happens.
        final int finalFrom = from;
        final int finalTo = to;

        final SlotView fromItem = getTopChecker(mapIndex(from), player);
        final Rect b = fromItem.getBounds();

        if(finalTo == 24)
        {
            // (width, height / 2) is the right edge of the view at mid-height, over the tray
            // column; the checker is removed and a tray slot added only once the slide ends.
            animateTo(fromItem, b.left, b.top, width, height / 2,
                new Callback()
                {
                    @Override
                    public void onResult(Object parameter)
                    {
                        try
                        {
                            removeChecker(finalFrom, player, false);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        addBorneOffChecker(player, false);
                    }
                });
        }
        else
        {
            // For an ordinary move the model changes first, then the destination's new top checker
            // is shown at the source's old place and slid to its own place.
            try
            {
                removeChecker(finalFrom, player, false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            addChecker(player, to, false);

            SlotView toItem = getTopChecker( mapIndex(to), player);
            final Rect bounds = toItem.getBounds();

            // Uses the source bounds read before removal, so the slide starts where the moved
            // checker was.
            toItem.setLeft(b.left);
            toItem.setTop(b.top);
            toItem.show();

            animateTo(toItem, b.left, b.top, bounds.left, bounds.top, null);
        }
    }

    public synchronized void animateMove(final int fromPoint, final int toPoint, final Color player)
    {
        // Sets the flag before anything else. For a bear-off the flag is cleared as soon as the
        // slide is posted, so the next queued move may start while the checker is still sliding,
        // and the removal and tray slot wait for the end callback. Otherwise the flag stays set
        // here, and the set carries a MoveEndListener built with this view.
        animating = true;

        final SlotView fromItem = getTopChecker(mapIndex(fromPoint), player);
        final Rect b = fromItem.getBounds();

        if(toPoint == 24)
        {
            animateTo(fromItem, b.left, b.top, width, height / 2,
                new Callback()
                {
                    @Override
                    public void onResult(Object parameter)
                    {
                        try
                        {
                            removeChecker(fromPoint, player, false);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        addBorneOffChecker(player, false);
                    }
                });
            animating = false;

            return;
        }

        try
        {
            removeChecker(fromPoint, player, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        addChecker(player, toPoint, false);

        SlotView toItem = getTopChecker(mapIndex(toPoint), player);
        Rect bounds = toItem.getBounds();

        toItem.setLeft(b.left);
        toItem.setTop(b.top);
        toItem.show();

        // Start is the source checker's old place; end is the destination checker's own layout
        // place.
        int x1 = b.left, y1 = b.top, x2 = bounds.left, y2 = bounds.top;
        final SlotView animatedItem = toItem;

        bringToFront(animatedItem);

        AnimatorSet animatorSet = createMoveAnimator(animatedItem, x1, y1, x2, y2, 250);

        animatorSet.addListener(new MoveEndListener(this));

        post(new AnimatorStarter(animatorSet));
    }
    
    public void animateRoll(final Game game, final Color player, final Callback callback)
    {
        // Runs later on the view's thread through post: hides the other set, shows this player's
        // set with both extras hidden, and rolls both dice. Only the second die gets a
        // RollCallback carrying the set, the game and the caller's callback, so whatever follows
        // the roll hangs off that die.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                mapIndex(player.index());

                final DiceSet inactiveDice = getInactiveDice(player);
                inactiveDice.hide();

                final DiceSet dice = getActiveDice(player);
                dice.show();
                dice.firstDouble.hide();
                dice.secondDouble.hide();

                dice.firstDie.roll(null);
                dice.secondDie.roll(new RollCallback(dice, game, callback));
            }
        });
    }
    
    public void restoreDice(Game game, Color player)
    {
        // Like placeDice without the extra dice: hides the other set and puts die1 and die2 back
        // on the player's set through setDice.
        final DiceSet inactiveDice = getInactiveDice(player);
        inactiveDice.hide();

        final DiceSet dice = getActiveDice(player);

        int die1 = game.die1;
        int die2 = game.die2;

        dice.setDice(die1, die2);
    }

    /**
     * After a cancelled move: every shown dice set shows the roll again with all its dice enabled.
     */
    public void revertDice(Game roll)
    {
        // Relies on each set's visible field, so a hidden set is left untouched.
        for (DiceSet dice : new DiceSet[] { leftDice, rightDice })
            if (dice.visible)
                dice.setDice(roll.die1, roll.die2);
    }

    /**
     * Clears the marks of the checkers that the last moves brought in.
     */
    public void resetMoveMarks()
    {
        for (PointHolder point : points)
            for (Checker checker : point.checkers)
                checker.lighted = false;

        for (Checker checker : whiteBarPoint.checkers)
            checker.lighted = false;

        for (Checker checker : blackBarPoint.checkers)
            checker.lighted = false;

        // postInvalidate rather than invalidate, so the redraw request may also come from a thread
        // other than the view's.
        postInvalidate();
    }

    public void addCaptured(SlotView slot, boolean white)
    {
        // The list size before adding becomes the new slot's row, so the first white slot sits at
        // trayMargin and, with the example metrics, the fourth at 88 + 3 * 17 = 139.
        int countInBar;
        if(white)
        {
            countInBar = whiteCaptured.size();
            whiteCaptured.add(slot);
        }
        else
        {
            countInBar = blackCaptured.size();
            blackCaptured.add(slot);
        }
        
        arrangeCaptured(slot, white, countInBar);
        addSlot(slot);
    }

    public void arrangeCaptured(SlotView slot, boolean white, int count)
    {
        // Rows are sideStep high and rightMargin wide, stacked downward from trayMargin for white
        // or from blackTrayY for black; the 15th black row (count 14) starts at 557 + 14 * 17 =
        // 795 and ends at 812, exactly trayMargin above the 900 px bottom.
        int x = width - rightMargin;
        int ystart = white ? trayMargin : blackTrayY;

        int y = ystart + count * sideStep;

        slot.arrange(x, y, rightMargin, sideStep);
    }

    public void arrangeSideItems()
    {
        int y = trayMargin;

        // Each bear-off target spans one 15-row tray, matching the stacks built by
        // arrangeCaptured; the counters fill trayMargin-sized squares at the top and bottom of the
        // tray column.
        whiteBearOff.arrange(width - rightMargin, y, trayMargin, trayStackHeight);
        blackBearOff.arrange(width - rightMargin, height - trayStackHeight - trayMargin, trayMargin, trayStackHeight);

        whiteSideCounter.arrange(width - rightMargin, 0, trayMargin, trayMargin);
        blackSideCounter.arrange(width - rightMargin, height - trayMargin, trayMargin, trayMargin);
    }

    public void arrangeDice()
    {
        // Each set goes at the horizontal middle of one board half at mid-height: with the example
        // metrics x = 88 + 333 = 421 and 1600 - 88 - 333 = 1179, and y = 450.
        int xleft = leftMargin + pointsSpan / 2;
        int xright = width - rightMargin - pointsSpan / 2;
        int y = height / 2;

        leftDice.arrange(xleft, y, stackOffset);
        rightDice.arrange(xright, y, stackOffset);
    }

    public void addChecker(Color player, int point, boolean show)
    {
        // Maps first and then tests for 25, which mapIndex leaves unchanged, so bar checkers go to
        // the player's bar with index -1 and every other value goes to the screen-indexed holder.
        int p = mapIndex(point);
        
        if(p == 25)
            (player == Color.WHITE ? whiteBarPoint : blackBarPoint).addChecker(this, player, -1, show);
        else
            points[p].addChecker(this, player, p, show);
    }

    public void removeChecker(int point, Color player, boolean show)
    {
        // Tests for 25 before mapping; a removal from the bar passes false whatever show is.
        if(point == 25)
        {
            (player == Color.WHITE ? whiteBarPoint : blackBarPoint).removeChecker(this, false);
            return;
        }

        int p = mapIndex(point);
        points[p].removeChecker(this, show);
    }

    public void addBorneOffChecker(Color player, boolean show)
    {
        addCaptured(new CapturedSlot(this, player), player == Color.WHITE);
    }
    
    public void addCheckers(Color player, int point, int count, boolean show)
    {
        // Adds the checkers one at a time; a count of zero or less adds none.
        for(int i = 0; i < count; i++)
            addChecker(player, point, true);
    }
    
    public void renderPosition(Board board)
    {
        // Redraws a whole position from scratch. counts[0..23] hold checkers per point, [24] the
        // borne-off ones and [25] the bar; bar and tray checkers are added after all points.
        clearCheckers();
        clearCaptured();

        for(int i = 0; i < 24; i++)
        {
            int whiteCount = board.white.counts[i];
            int blackCount = board.black.counts[i];

            boolean whiteOnTop = board.white.isWhiteTop(i);
            boolean blackOnTop = board.black.isWhiteTop(i);

            // When board.white.isWhiteTop(i) holds, white's checkers go onto the point before
            // black's; otherwise black's go first.
            if (whiteOnTop)
            {
                addCheckers(Color.WHITE, i, whiteCount, true);
                addCheckers(Color.BLACK, i, blackCount, true);
            }
            else
            {
                addCheckers(Color.BLACK, i, blackCount, true);
                addCheckers(Color.WHITE, i, whiteCount, true);
            }
        }

        int whiteOnBar = board.white.counts[25];
        addCheckers(Color.WHITE, 25, whiteOnBar, true);

        int blackOnBar = board.black.counts[25];
        addCheckers(Color.BLACK, 25, blackOnBar, true);

        int whiteBorneOff = board.white.counts[24];
        for(int i = 0; i < whiteBorneOff; i++)
            addBorneOffChecker(Color.WHITE, true);

        int blackBorneOff = board.black.counts[24];
        for(int i = 0; i < blackBorneOff; i++)
            addBorneOffChecker(Color.BLACK, true);
    }

    public void clearCaptured()
    {
        // Empties every point and both bars, then removes each tray slot from slots, where addSlot
        // put it, before clearing both lists; clearing the lists alone would leave those slots in
        // slots.
        for (PointHolder point : points)
            point.clear(this);

        blackBarPoint.clear(this);
        whiteBarPoint.clear(this);

        for (SlotView slot : whiteCaptured)
            slots.remove(slot);

        whiteCaptured.clear();

        for (SlotView slot : blackCaptured)
            slots.remove(slot);

        blackCaptured.clear();
    }
    
    public void setWhiteOnTop(boolean whiteOnTop)
    {
        // No effect when the value is unchanged. When white is not on top, each counter is rebuilt
        // with the other side's style and takes the colors of the opposite counter in
        // updateSideColors, so the looks trade along with the text routing in setCounterText.
        // Stroke widths keep their earlier values.
        if(whiteOnTop == this.whiteOnTop)
            return;

        this.whiteOnTop = whiteOnTop;

        BoardLayout p = getSettings().boardConfig().layout();

        if(whiteOnTop)
        {
            whiteSideCounter.rebuild(p.whiteSideStyle);
            blackSideCounter.rebuild(p.blackSideStyle);
            
            if(p.sidesSwapped)
            {
                whiteSideCounter.paint.setColor(0xBBFFFFFF);
                whiteSideCounter.setBorderColor(0xBB221411);
                
                blackSideCounter.paint.setColor(0xBB221411);
                blackSideCounter.setBorderColor(0xBBFFFFFF);
            }
            else
            {
                whiteSideCounter.paint.setColor(0xBB221411);
                whiteSideCounter.shadowed = false;
                
                blackSideCounter.paint.setColor(0xBBFFFFFF);
                blackSideCounter.shadowed = false;
            }
        }
        else
        {
            whiteSideCounter.rebuild(p.blackSideStyle);
            blackSideCounter.rebuild(p.whiteSideStyle);
            
            if(p.sidesSwapped)
            {
                whiteSideCounter.paint.setColor(0xBB221411);
                whiteSideCounter.setBorderColor(0xBBFFFFFF);
                
                blackSideCounter.paint.setColor(0xBBFFFFFF);
                blackSideCounter.setBorderColor(0xBB221411);
            }
            else
            {
                whiteSideCounter.paint.setColor(0xBBFFFFFF);
                whiteSideCounter.shadowed = false;
                
                blackSideCounter.paint.setColor(0xBB221411);
                blackSideCounter.shadowed = false;
            }
        }
    }
    
    /**
     * Sets the counter text shown for the given side.
     */
    public void setCounterText(Color side, int value)
    {
        // Routes the number by whiteOnTop: when it is false, black's value goes to
        // whiteSideCounter and white's to blackSideCounter.
        if(whiteOnTop)
        {
            if(side == Color.WHITE)
                whiteSideCounter.text = value + "";
            else
                blackSideCounter.text = value + "";
        }
        else
        {
            if(side == Color.BLACK)
                whiteSideCounter.text = value + "";
            else
                blackSideCounter.text = value + "";
        }
    }

    public void clearTargets(boolean invalidate)
    {
        // Undoes highlightBar and highlightTarget for every target; pass false to skip the redraw
        // when several updates are batched.
        whiteBearOff.hide();
        blackBearOff.hide();

        for (SlotView slot : pointBackdrops)
            slot.diactivate(false);

        if(invalidate)
            invalidate();
    }

    public void clearSources(boolean invalidate)
    {
        // Deactivates only each holder's top checker, the one that highlightSource lights; size()
        // > 0 keeps highlight() off empty holders.
        for (PointHolder point : points)
        {
            if(point.size() > 0)
                point.highlight().diactivate(false);
        }

        if(blackBarPoint.size() > 0)
            blackBarPoint.highlight().diactivate(false);

        if(whiteBarPoint.size() > 0)
            whiteBarPoint.highlight().diactivate(false);

        if(invalidate)
            invalidate();
    }

    public int mapIndex(int point)
    {
        // Mirroring takes precedence over flipping, and only one of them applies. Mirrored
        // reverses the points (5 becomes 18), flipped rotates them by 12 (5 becomes 17, 20 becomes
        // 8), and 24, 25 and -1 pass unchanged. Each mapping is its own inverse, so the same call
        // converts game to screen and screen to game.
        if(mirrored && point >= 0 && point <= 23)
            return 23 - point;

        if(flipped && point >= 0 && point <= 23)
            return (point + 12) % 24;

        return point;
    }
    
    public int pointIndexAt(int x, int y) 
    {
        // Hit-tests by columns: the center gap gives 25, the tray column 24, then the column in
        // the left or right half gives 0 to 11 across the board. The top row counts 12 to 23 left
        // to right and the bottom row 11 down to 0, matching arrangeStack, and the result goes
        // through mapIndex. With the example metrics, x = 300 gives rel 212 and column 1, so 13 at
        // the top or 10 at the bottom, and x = 800 lies in 754..846 and gives 25.
        int pw = pointWidth;
        int half = height / 2;
        
        if (x > (width - centerGap) / 2 && x < (width + centerGap) / 2) 
            return 25;
        
        if (x > width - rightMargin)
            return 24;
        
        int idx = -1;
        
        if (x > leftMargin && x < leftMargin + pw * 6) 
        {
            int rel = x - leftMargin;
            idx = rel / pw;
        } 
        else if (x > leftMargin + pw * 6 + centerGap && x < width - rightMargin) 
        {
            int rel = x - (leftMargin + pw * 6 + centerGap);
            idx = 6 + (rel / pw);
        }

        // Margins and exact column edges, since the comparisons are strict, give -1.
        if(idx == -1) 
            return -1;
        
        if (y < half) 
            idx = 12 + idx;
        else
        {
            // With an even height, a y equal to half fails both tests and gives -1.
            if (y <= height - half)
                return -1;

            idx = 11 - idx;
        }

        return mapIndex(idx);
    }

    public void highlightSource(int point, Color player, boolean active)
    {
        // Like getTopChecker: 25 lights the top checker of the player's bar without mapping, and
        // any other point is mapped first.
        if(point == 25)
            (player == Color.WHITE ? whiteBarPoint : blackBarPoint).highlight().activate(active);
        else
        {
            int p = mapIndex(point);
            points[p].highlight().activate(active);
        }
    }

    public DiceSet getActiveDice(Color player)
    {
        // Black uses the left set unless flipped, and white uses it only when flipped; otherwise
        // the right set is used. getInactiveDice returns the other set for the same inputs, so
        // placeDice and animateRoll show one set and hide the other.
        return player == Color.BLACK && !flipped ||
                         player == Color.WHITE && flipped ?
                   leftDice :
                   rightDice;
    }

    public DiceSet getInactiveDice(Color player)
    {
        return player == Color.BLACK && !flipped ||
                         player == Color.WHITE && flipped ?
                   rightDice :
                   leftDice;
    }

    /** Places a point's backdrop: points 0-11 along the bottom from right to left, 12-23 along the top from left to right, skipping the center bar. */
    public void arrangeStack(SlotView view, int index)
    {
        // With the example metrics (s = 111, centerGap 92), index 0 is at 1512 - 111 = 1401, index
        // 6 at 1512 - 666 - 111 - 92 = 643, index 12 at 88 and index 18 at 88 + 666 + 92 = 846;
        // the bottom row's top is 900 - 44 - 285 = 571.
        int s = pointWidth;
        int l = homeRegionHeight;
        int t = index < 12 ? height - bottomMargin - l : topMargin;
        
        int i;
        
        if (index < 6) 
            i = width - rightMargin - index * s - s;
        else if (index < 12) 
            i = width - rightMargin - index * s - s - centerGap;
        else if (index < 18)
            i = leftMargin + (index - 12) * s;
        else 
            i = leftMargin + (index - 12) * s + centerGap;

        view.arrange(i, t, s, l);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Returns true for every event unless touchDisabled, so this view keeps the whole gesture,
        // but it acts only on ACTION_DOWN with a listener set. If both holders contain the touch,
        // 11 wins because it is tested last; mapIndex turns the screen index back into a game
        // number. The listener is notified even with -1.
        if(touchDisabled)
            return false;

        if(event.getAction() == MotionEvent.ACTION_DOWN && pointSelectionListener != null)
        {
            int point = -1;

            // Points 23 and 11 are hit-tested by their own bounds first
            if(points != null)
            {
                if(points[23] != null && points[23].getBounds().contains((int) event.getX(), (int) event.getY()))
                    point = mapIndex(23);

                if(points[11] != null && points[11].getBounds().contains((int) event.getX(), (int) event.getY()))
                    point = mapIndex(11);
            }

            if(point == -1)
                point = pointIndexAt((int) event.getX(), (int) event.getY());

            pointSelectionListener.onPointSelected(point);
            invalidate();
        }

        return true;
    }
}
