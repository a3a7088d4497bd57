/*
 * Runs a libGDX puzzle in which an 8x8 grid of coloured bubbles is split into four nested square
 * rings, and the player drags to turn a ring one cell at a time. Once per second, each ball moves
 * one cell toward the far side of the grid and a new ball enters. A straight line of three equal
 * balls is first marked, then cleared on the next second if it is still in line. Each cleared line
 * releases a rising score label, and its points reach Score only when the label leaves the screen.
 * Grid cells live in matrixB, and the circle arrays mirror the rings. A rotation writes its ring
 * straight back into the grid, and each one-second step edits the grid and then reloads all four
 * rings. myGameState chooses which screen render draws and which buttons take input.
 */
package com.qualelor.doublebubble;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

/**
 * libGDX calls create once and then render every frame. Every piece of game, screen and input
 * state is a field of this one object, shared by both methods and by the button listeners built in
 * create.
 */
public class doublebubble extends ApplicationAdapter {

    /**
     * Gdx.input.vibrate takes milliseconds. Buttons buzz for 50 ms, and a cleared line buzzes for
     * VIBRATION_DURATION + 100 = 150 ms.
     */
    public static final int VIBRATION_DURATION = 50;
    /**
     * Buttons are grouped by their second constructor argument, which matches the number render
     * passes to buttonDraw and buttonProcess: 0 for the menu (slots 0, 5, 6), 1 for the game
     * (slots 1–4) and 2 for the prize room (slot 7).
     */
    Button[] menuButtons = new Button[8];
    ButtonProcessor buttonProcessor = new ButtonProcessor();
    /**
     * The two load states last a single frame each. render reads the stored values and switches to
     * menu or game before any input handling runs.
     */
    enum GameState {
        load_settings,
        menu,
        load_settings_and_start_game,
        game,
        prizeroom
    }
    /**
     * When true, new balls enter the top row (second index 7, drawn highest) and move toward index
     * 0. When false, they enter row 0 and move upward.
     */
    boolean gravity = false;
    /**
     * Holds the number of rate blocks drawn in the game header. Only its integer part is used.
     */
    double dStarRate = 0;
    /**
     * Set to Score divided by TotalTime on every tick, and shown with two decimals once both are
     * above zero.
     */
    double dRate = 0;
    /**
     * Ranges over 0..3. It picks the game background and, when odd, swaps value-3 bubbles to the
     * ice animation.
     */
    int iBackground = 0;
    Texture background;
    Texture menu, menu1, menu2, menu3, menu4, menu5;
    Texture homebutton,prizebutton,newgamebutton,twitterbutton,googlebutton,soundbuttonmute,soundbuttonplay,gravityup,gravitydown,changebackground;
    Texture bubble2, bubble4, bubble5, bubble6, bubble7, bubble8, bubble9,txRateBlock;
    SpriteBatch batch;
    OrthographicCamera camera;
    BitmapFont font;
    /**
     * Reused for both taps and pan points. It is filled with screen coordinates and then
     * unprojected into the 480x800 world space used by every hit area.
     */
    Vector3 touchPosition = new Vector3();
    Vector3 lastTouchPosition = new Vector3();
    /**
     * Registered in create as the only input processor. render reads its panx, pany, pandeltax and
     * pandeltay fields each frame and zeroes the deltas after a rotation.
     */
    MyGestureListener myGestureListener = new MyGestureListener();
    int iHour ,iMinute, iSecond;
    /**
     * tickSeconds gathers frame time until it passes 1, then resets. Because it stays within about
     * 0..1, it also serves as the state time for every getKeyFrame call.
     */
    float tickSeconds, iGame100Milliseconds;
    /**
     * Starting in load_settings makes the first frame restore the stored Score and TotalTime
     * before the menu appears.
     */
    GameState myGameState = GameState.load_settings;
    int rotate0 = 0;
    int rotate1 = 0;
    int rotate2 = 0;
    int rotate3 = 0;
    /**
     * Points are added only in render, when a label released by a cleared line leaves the screen.
     */
    int Score = 0;
    /**
     * Counts one-second ticks, both in the game and on the menu. testMatrix uses it as the clock
     * for the marking timestamps.
     */
    int TotalTime = 0;
    int LastTime = 0;
    boolean soundTrackPlay = false;
    String sHour, sMinute, sSecond;
    /**
     * Colours come from rnd.nextInt(9) + 1, giving 1..9, and each value has its own case in
     * drawMatrix. Value 0 always means an empty cell.
     */
    int iGameColors = 9;
    /**
     * A pool of labels whose array render scans every frame. A slot counts as free while its
     * fireballStartX is -1.
     */
    FireBall fireballs = new FireBall();
    Random rnd = new Random();
    /**
     * Only the length of this array (8) is read, by addBall, as the grid size.
     */
    int[][] matrix = new int[8][8];
    /**
     * The first index is the screen column (x = 35 + i*51). The second is the row counted from the
     * bottom (y = 190 + j*51). value 0 means empty and 1..9 is a colour. state 1 marks a cell as
     * part of a pending line, and timeStamp records the tick of that mark.
     */
    Bubble [][] matrixB = new Bubble[8][8];
    Preferences prefs;

    /**
     * Copies of the four rings. A ring of width d holds 4(d-1) cells: widths 2, 4, 6 and 8 give 4,
     * 12, 20 and 28. Index order follows the walk in pickCircleInMatrix.
     */
    int circle4[] = new int[4];
    int circle12[] = new int[12];
    int circle20[] = new int[20];
    int circle28[] = new int[28];

    /**
     * Fills every slot with a random colour 1..iGameColors and never writes 0.
     */
    public void initCircle(int [] mycircle) {
        for(int i=0;i<mycircle.length;i++) {
            mycircle[i] = rnd.nextInt(iGameColors) + 1;
        }
    }

    /**
     * Replaces only the empty (0) slots with random colours and keeps the filled ones.
     */
    public void refreshCircle(int [] mycircle) {
        for(int i=0;i<mycircle.length;i++) {
            if (mycircle[i] == 0)
                mycircle[i] = rnd.nextInt(iGameColors) + 1;
        }
    }

    /**
     * Puts one random colour in the entry row chosen by gravity. If the randomly chosen column is
     * taken, it scans columns from 0 and fills the first free one. If the entry row is full, no
     * ball is added. For example, with gravity false and column 5 taken, the ball goes into column
     * 0 if matrix[0][0] is empty. The new cell's state is reset so it carries no stale mark.
     */
    public void addBall (Bubble[][] matrix) { //add a new ball

        // ballX picks the column, the first index, in 0..7.
        int ballX = rnd.nextInt(this.matrix.length);

        if (gravity) { //set ball in a random column to up
            // The scan always starts at column 0, so with a busy entry row the fallback placement
            // is biased toward the left.
            if (matrix[ballX][this.matrix.length - 1].value != 0) {
                for (int i = 0; i<this.matrix.length;i++)
                    if (matrix[i][this.matrix.length - 1].value == 0) {
                        matrix[i][this.matrix.length-1].value = rnd.nextInt(iGameColors) + 1;
                        matrix[i][this.matrix.length-1].state = 0; //no state by default
                        break;
                    }
            } else {
                matrix[ballX][this.matrix.length -1].value = rnd.nextInt(iGameColors) + 1;
                matrix[ballX][this.matrix.length-1].state = 0; //no state by default
            }
        }
        else { //set ball in a random column to down
            // gravity is off here, so entry row 0 is the bottom row on screen.
            if (matrix[ballX][0].value != 0) {
                for (int i = 0;i<this.matrix.length;i++)
                    if (matrix[i][0].value == 0) {
                        matrix[i][0].value = rnd.nextInt(iGameColors) + 1;
                        matrix[i][0].state = 0; //no state by default
                        break;
                    }
            } else {
                matrix[ballX][0].value = rnd.nextInt(iGameColors) + 1;
                matrix[ballX][0].state = 0; //no state by default
            }
        }

    }

    /**
     * Moves each value one index down and wraps the first value to the end, so [a,b,c,d] becomes
     * [b,c,d,a]. On the clockwise ring walk this moves every ball one cell counterclockwise.
     */
    public void rotateCircleRight(int [] mycircle) {
        int value = mycircle[0];
        for(int i=0; i<mycircle.length-1;i++)
            mycircle[i] = mycircle[i+1];
        mycircle[mycircle.length-1] = value;
    }

    /**
     * Moves each value one index up and wraps the last value to the front, so [a,b,c,d] becomes
     * [d,a,b,c]. On screen this moves every ball one cell clockwise.
     */
    public void rotateCircleLeft (int [] mycircle) {
        int value = mycircle[mycircle.length-1];
        for (int i = mycircle.length - 1; i > 0; i--)
            mycircle[i] = mycircle[i-1];
        mycircle[0] = value;
    }

    /**
     * Must run before any other grid access, because a new Bubble[][] holds only null elements.
     * create calls it first for that reason.
     */
    public void initMatrix (Bubble [][] matrix) {
        for (int i = 0; i<matrix.length;i++)
            for (int j = 0; j<matrix[0].length;j++) {
                matrix[i][j] = new Bubble();
                matrix[i][j].value = 0;
                matrix[i][j].state = 0;
            }
    }

    /**
     * Uses matrix.length for both dimensions, which holds because the grid is square. Value 0
     * matches no case, so empty cells draw nothing. Values 1 and 3 are animated, and the rest are
     * static textures.
     */
    public void drawMatrix (Bubble [][] matrix, SpriteBatch batch) {
        for (int i = 0; i<matrix.length; i++)
            for(int j = 0;j<matrix.length;j++) {
                switch (matrix[i][j].value) {
                    case 1:
                        batch.draw((TextureRegion) bubble1Animation.getKeyFrame(tickSeconds), 35 + i * 51, 190 + j * 51);
                        break;
                    case 2:
                        batch.draw(bubble2, 35 + i * 51, 190 + j * 51);
                        break;
                    case 3:
                        if (iBackground % 2 == 0)
                            batch.draw((TextureRegion) bubble3Animation.getKeyFrame(tickSeconds), 35 + i * 51, 190 + j * 51);
                        else
                            batch.draw((TextureRegion) bubble3iceAnimation.getKeyFrame(tickSeconds), 35 + i * 51, 190 + j * 51);
                        break;
                    case 4:
                        batch.draw(bubble4, 35 + i * 51, 190 + j * 51);
                        break;
                    case 5:
                        batch.draw(bubble5, 35 + i * 51, 190 + j * 51);
                        break;
                    case 6:
                        batch.draw(bubble6, 35 + i * 51, 190 + j * 51);
                        break;
                    case 7:
                        batch.draw(bubble7, 35 + i * 51, 190 + j * 51);
                        break;
                    case 8:
                        batch.draw(bubble8, 35 + i * 51, 190 + j * 51);
                        break;
                    case 9:
                        batch.draw(bubble9, 35 + i * 51, 190 + j * 51);
                        break;
                }
                // The marking overlay is drawn after the bubble so that it lies on top of it.
                if (matrix[i][j].state == 1)
                    batch.draw((TextureRegion) frameAnimation.getKeyFrame(tickSeconds), 35 + i * 51 ,190 + j * 51);
            }
    }

    /**
     * Walks the square ring whose lower-left corner is (start, start) and whose side is distance
     * cells, and writes circle values into it. Traced for start 3, distance 2, the walk visits
     * matrix[3][4], [4][4], [4][3], [3][3]: up the left column, right along the top, down the
     * right and left along the bottom, which is clockwise on screen.
     */
    private void pickCircleInMatrix(int [] circle,Bubble [][] matrix, int start, int distance) {
        boolean bLeft = false, bDown = false, bRight = false;
        int poxx = start;
        int poyy = start;

        for (int i=0; i<circle.length;i++) {

            // Each flag turns the walk at one corner and stays set, so the four legs run in a
            // fixed order and each has distance - 1 steps.
            if ((poxx == start + distance - 1) && (!bLeft)) bLeft = true;
            if ((poyy == start + distance - 1) && (bLeft) && (!bDown)) bDown = true;
            if ((poxx == start) && (bLeft) && (bDown) && (!bRight)) bRight = true;

            // The walk steps before it writes. Index 0 therefore lands one cell past the corner,
            // and the last index lands on the corner (start, start).
            if (!bLeft) poxx++; else if (!bDown) poyy++; else if (!bRight) poxx--; else poyy--;

            // Only value is written. A cell's state mark stays with the cell, not with the ball
            // that rotates out of it.
            matrix[poyy][poxx].value = circle[i];

        }
    }

    /**
     * Repeats the same walk as pickCircleInMatrix, so index i here reads the cell that index i
     * there writes. The two must stay identical, or a rotation would scramble the ring.
     */
    private void unpackCircleFromMatrix(int [] circle,Bubble [][] matrix, int start, int distance) {
        boolean bLeft = false, bDown = false, bRight = false;
        int poxx = start;
        int poyy = start;

        for (int i=0; i<circle.length;i++) {

            if ((poxx == start + distance - 1) && (!bLeft)) bLeft = true;
            if ((poyy == start + distance - 1) && (bLeft) && (!bDown)) bDown = true;
            if ((poxx == start) && (bLeft) && (bDown) && (!bRight)) bRight = true;

            if (!bLeft) poxx++; else if (!bDown) poyy++; else if (!bRight) poxx--; else poyy--;

            circle[i] = matrix[poyy][poxx].value;

        }
    }

    /**
     * Runs once per tick. The first pass clears marks older than two ticks and moves balls one
     * cell in the gravity direction. The second pass finds lines of three: an unmarked line is
     * marked, and a line already fully marked is cleared and releases a score label.
     */
    public void testMatrix (Bubble [][] matrix, int time) {

        if (gravity) {
            for (int x = 0; x < matrix.length; x++)
                for (int y = 0; y < matrix.length; y++) {
                    if (matrix[x][y].state == 1) {
                        // A mark made at tick t is cleared when testMatrix runs at t+3. A line
                        // that gets broken therefore loses its mark after three ticks.
                        if ((time - matrix[x][y].timeStamp) > 2) {
                            matrix[x][y].state = 0;
                            matrix[x][y].timeStamp = 0;
                        }
                    }
                    // y rises here while balls move to y-1. A moved ball is never visited again in
                    // the same call, so each ball falls at most one cell per tick.
                    if (y>0) //смещаем шары если можно
                        if (matrix[x][y].value != 0)
                            if (matrix[x][y-1].value == 0) {
                                matrix[x][y-1].value = matrix[x][y].value;
                                // Moving a ball clears the state of both cells, so a line that
                                // shifts has to be marked again before it can clear.
                                matrix[x][y-1].state = 0;
                                matrix[x][y].value = 0;
                                matrix[x][y].state = 0;
                            }
                }
        } else
            for (int x = 0; x < matrix.length; x++)
                for (int y = matrix.length - 1; y >= 0; y--) {
                    if (matrix[x][y].state == 1) {
                        if (( time - matrix[x][y].timeStamp) > 2) {
                            matrix[x][y].state = 0;
                            matrix[x][y].timeStamp = 0;
                        }
                    }
                    if (y < matrix.length - 1) //смещаем шары если можно
                        if (matrix[x][y].value != 0)
                            if (matrix[x][y + 1].value == 0) {
                                matrix[x][y + 1].value = matrix[x][y].value;
                                matrix[x][y + 1].state = 0;
                                matrix[x][y].value = 0;
                                matrix[x][y].state = 0;
                            }
                }


        // Scans each column from its top row down and checks vertical and then horizontal lines
        // starting at each cell.
        for (int x = 0; x < matrix.length; x++)
            for (int y = matrix.length - 1; y >= 0; y--) {
                // y stops at 5 so that y + 2 stays within the grid. x has the same bound at 292.
                if (y < matrix.length - 2)
                    if (((matrix[x][y].value == matrix[x][y + 1].value) && (matrix[x][y + 1].value == matrix[x][y + 2].value)) && (matrix[x][y].value != 0)) { //вертикальные совпадения 3
                        // Clearing only happens when all three cells are already marked. A line
                        // must be found on one tick and still be in place on a later tick within
                        // the mark's lifetime.
                        if ((matrix[x][y].state == 1) && (matrix[x][y+1].state == 1) && (matrix[x][y+2].state == 1)) {
                            //имитируем отскок мяча
                            ball fireball = new ball();
                            // The label starts near the line's first cell in world coordinates.
                            // For example, the cell at x 2, y 1 gives (150, 250).
                            fireball.fireballStartX = 50 + x * 50;
                            fireball.fireballStartY = 200 + y * 50;
                            // Points grow with the colour value. Three balls of value 3 are worth
                            // 3 * 25 = 75.
                            fireball.fireballValue = (matrix[x][y].value * 25);
                            fireball.fireballText = String.format("%s", fireball.fireballValue);
                            fireball.fireballType = FireBall.BallType.up;
                            // The label is pooled only when fireballs.ballExist returns false for
                            // it.
                            if (!fireballs.ballExist(fireball))
                                fireballs.addBall(fireball);

                            matrix[x][y].value = 0;
                            matrix[x][y + 1].value = 0;
                            matrix[x][y + 2].value = 0;
                            matrix[x][y].state = 0;
                            matrix[x][y + 1].state = 0;
                            matrix[x][y + 2].state = 0;
                            soundBubble.play();
                            Gdx.input.vibrate(VIBRATION_DURATION + 100);
                            // This break leaves the y loop for this column. Each column yields at
                            // most one marking or clearing per call, checked before any horizontal
                            // line in that column.
                            break;
                        } else
                        {
                            // A newly found line is marked with the current tick as its timeStamp,
                            // which the first pass later uses to expire it.
                            matrix[x][y].state = 1;
                            matrix[x][y+1].state = 1;
                            matrix[x][y+2].state = 1;
                            matrix[x][y].timeStamp = time;
                            matrix[x][y+1].timeStamp = time;
                            matrix[x][y+2].timeStamp = time;
                            break;
                        }
                    }

                if (x < matrix.length - 2)
                    if (((matrix[x][y].value == matrix[x + 1][y].value) && (matrix[x + 1][y].value == matrix[x + 2][y].value)) && (matrix[x][y].value != 0)) { //горизонтальные совпадения 3

                        if ((matrix[x][y].state == 1) && (matrix[x + 1][y].state == 1) && (matrix[x + 2][y].state == 1)) {
                            //имитируем отскок мяча
                            ball fireball = new ball();
                            fireball.fireballStartX = 50 + x * 50;
                            fireball.fireballStartY = 200 + y * 50;
                            fireball.fireballValue = (matrix[x][y].value * 25);
                            fireball.fireballText = String.format("%s", fireball.fireballValue);
                            fireball.fireballType = FireBall.BallType.up;
                            if (!fireballs.ballExist(fireball))
                                fireballs.addBall(fireball);

                            matrix[x][y].value = 0;
                            matrix[x + 1][y].value = 0;
                            matrix[x + 2][y].value = 0;
                            matrix[x][y].state = 0;
                            matrix[x + 1][y].state = 0;
                            matrix[x + 2][y].state = 0;
                            soundBubble.play();
                            Gdx.input.vibrate(VIBRATION_DURATION + 100);
                            // Like the vertical case, this break ends the y loop for this column,
                            // so a horizontal clear also stops any further checks in the column.
                            break;
                        } else
                        {
                            // The horizontal line is marked exactly like a vertical one, and the
                            // break below likewise ends this column's scan.
                            matrix[x][y].state = 1;
                            matrix[x + 1][y].state = 1;
                            matrix[x + 2][y].state = 1;
                            matrix[x][y].timeStamp = time;
                            matrix[x+1][y].timeStamp = time;
                            matrix[x+2][y].timeStamp = time;
                            break;
                        }
                    }
            }
    }

    Texture img;
    Music soundTrack;
    Sound soundBubble, soundTap, soundClick, soundDing;
    /**
     * The grid must exist before addBall and unpackCircleFromMatrix run, or they would reach null
     * cells. Textures, animations, sounds and buttons follow.
     */
    @Override
    public void create () {
        Score = 0;
        initMatrix(matrixB);
        addBall(matrixB);
        // The first ball enters the outer ring, which must hold it before a turn writes it back.
        unpackCircleFromMatrix(circle28,matrixB,0,8);
        camera = new OrthographicCamera();
        // With y pointing up, world origin is the bottom-left corner of a 480x800 view. Every draw
        // position and touch band in render uses this space.
        camera.setToOrtho(false, 480, 800);
        batch = new SpriteBatch();
        menu = new Texture("menu01.png");
        menu1 = new Texture("menu02.png");
        menu2 = new Texture("menu03.png");
        menu3 = new Texture("menu04.png");
        menu4 = new Texture("menu05.png");
        menu5 = new Texture("menu06.png");
        homebutton = new Texture("homebutton.png");
        prizebutton = new Texture("prizebutton.png");
        newgamebutton = new Texture("newgamebutton.png");
        twitterbutton = new Texture("twitterbutton.png");
        googlebutton = new Texture("googlebutton.png");
        soundbuttonmute = new Texture("soundbuttonmute.png");
        soundbuttonplay = new Texture("soundbuttonplay.png");
        gravitydown = new Texture("gravitydown.png");
        gravityup = new Texture("gravityup.png");
        changebackground = new Texture("changebackground.png");
        bubble2 = new Texture("bubble2.png");
        bubble4 = new Texture("bubble4.png");
        bubble5 = new Texture("bubble5.png");
        bubble6 = new Texture("bubble6.png");
        bubble7 = new Texture("bubble7.png");
        bubble8 = new Texture("bubble8.png");
        bubble9 = new Texture("bubble9.png");
        txRateBlock = new Texture("rateblock.png");
        bubble3AnimationTexture = new Texture ("bubble32.png");
        // Splits the sheet into a 5x5 grid of equal frames. The frames are copied row by row so
        // that animation order runs left to right, top to bottom.
        TextureRegion[][] tmp = TextureRegion.split(bubble3AnimationTexture,bubble3AnimationTexture.getWidth() / 5,bubble3AnimationTexture.getHeight() / 5);
        bubble3AnimationFrames = new TextureRegion[5 * 5];
        int index = 0;
        for (int i = 0; i<5;i++)
            for (int j = 0; j < 5;j++)
                bubble3AnimationFrames[index++]=tmp[i][j];
        // 25 frames * 0.04 s = 1.0 s, so one loop fits the once-per-second reset of
        // tickSeconds that drives getKeyFrame.
        bubble3Animation = new Animation(0.04f,bubble3AnimationFrames);
        bubble3Animation.setPlayMode(Animation.PlayMode.LOOP);
        bubble3iceAnimationTexture = new Texture ("bubble32ice.png");
        tmp = TextureRegion.split(bubble3iceAnimationTexture,bubble3iceAnimationTexture.getWidth() / 5,bubble3iceAnimationTexture.getHeight() / 5);
        bubble3iceAnimationFrames = new TextureRegion[5 * 5];
        index = 0;
        for (int i = 0; i<5;i++)
            for (int j = 0; j < 5;j++)
                bubble3iceAnimationFrames[index++]=tmp[i][j];
        bubble3iceAnimation = new Animation(0.04f,bubble3iceAnimationFrames);
        bubble3iceAnimation.setPlayMode(Animation.PlayMode.LOOP);
        // The marking overlay has 9 frames at 0.1 s each, which makes a 0.9 s loop.
        frameAnimationTexture = new Texture ("frame1.png");
        tmp = TextureRegion.split(frameAnimationTexture,frameAnimationTexture.getWidth() / 3,frameAnimationTexture.getHeight() / 3);
        frameAnimationFrames = new TextureRegion[3 * 3];
        index = 0;
        for (int i = 0; i<3;i++)
            for (int j = 0; j < 3;j++)
                frameAnimationFrames[index++]=tmp[i][j];
        frameAnimation = new Animation(0.1f,frameAnimationFrames);
        frameAnimation.setPlayMode(Animation.PlayMode.LOOP);
        bubble1AnimationTexture = new Texture ("bubble11.png");
        tmp = TextureRegion.split(bubble1AnimationTexture,bubble1AnimationTexture.getWidth() / 5,bubble1AnimationTexture.getHeight() / 5);
        bubble1AnimationFrames = new TextureRegion[5 * 5];
        index = 0;
        for (int i = 0; i<5;i++)
            for (int j = 0; j < 5;j++)
                bubble1AnimationFrames[index++]=tmp[i][j];
        // The value-1 bubble uses the same 25-frame, 0.04 s layout as the value-3 sheets.
        bubble1Animation = new Animation(0.04f,bubble1AnimationFrames);
        bubble1Animation.setPlayMode(Animation.PlayMode.LOOP);
        playbuttonAnimationTexture = new Texture ("playbutton.png");
        tmp = TextureRegion.split(playbuttonAnimationTexture,playbuttonAnimationTexture.getWidth() / 3,playbuttonAnimationTexture.getHeight() / 3);
        playbuttonAnimationFrames = new TextureRegion[3 * 3];
        index = 0;
        for (int i = 0; i<3;i++)
            for (int j = 0; j < 3;j++)
                playbuttonAnimationFrames[index++]=tmp[i][j];
        // The play button is animated, so the menu must keep advancing tickSeconds for it to move.
        playbuttonAnimation = new Animation(0.1f,playbuttonAnimationFrames);
        playbuttonAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // soundBubble plays on each cleared line and soundDing when the line's points reach Score.
        soundBubble = Gdx.audio.newSound(Gdx.files.internal("tap.wav"));
        soundTap = Gdx.audio.newSound(Gdx.files.internal("tap.wav"));
        soundClick = Gdx.audio.newSound(Gdx.files.internal("click.mp3"));
        soundDing = Gdx.audio.newSound(Gdx.files.internal("ding.ogg"));
        soundTrack = Gdx.audio.newMusic(Gdx.files.internal("space.ogg"));
        // Music starts looping at launch. The sound button only pauses and resumes it.
        soundTrack.setLooping(true);
        soundTrack.play();
        font = new BitmapFont(Gdx.files.internal("myfont.fnt"),Gdx.files.internal("myfont.png"),false);
        // Button taps are not taken from this detector. render polls Gdx.input.justTouched for
        // them separately.
        Gdx.input.setInputProcessor(new GestureDetector(myGestureListener));
        // Holds two integers, "highscore" and "totaltime", read in the load states and written
        // every ten ticks during play.
        prefs = Gdx.app.getPreferences("doublebubbleprefs");
        fireballs.init();

        // Play goes through load_settings_and_start_game, so the stored Score and TotalTime are
        // restored before the game starts.
        menuButtons[0] = new Button(0,0,100,450, playbuttonAnimation);
        menuButtons[0].listener =  new MyControlListener() {
            @Override
            public void onButtonClick() {
                myGameState = GameState.load_settings_and_start_game;
                soundClick.play();
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
        menuButtons[1] = new Button(1,1,50, 85, homebutton);
        menuButtons[1].listener = new MyControlListener() {
            @Override
            public void onButtonClick() {
                myGameState = GameState.menu;
                soundClick.play();
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
        // Toggles the music, and the icon swaps to show the action that the next tap will perform.
        menuButtons[2] = new Button(2,1,150, 85, soundbuttonmute);
        menuButtons[2].listener = new MyControlListener() {
            @Override
            public void onButtonClick() {
                soundClick.play();
                if (soundTrack.isPlaying()) {
                    soundTrack.pause();
                    menuButtons[2].changeImage(soundbuttonplay);
                } else {
                    soundTrack.play();
                    menuButtons[2].changeImage(soundbuttonmute);
                }
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
        // Cycles 0→1→2→3→0, matching the four background cases in render.
        menuButtons[3] = new Button(3,1,250, 85, changebackground);
        menuButtons[3].listener = new MyControlListener() {
            @Override
            public void onButtonClick() {
                soundClick.play();
                if (iBackground < 3)
                    iBackground++;
                else iBackground = 0;
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
        // Gravity flips right away, but balls already in the grid keep their cells. They start
        // moving the other way on the next tick.
        menuButtons[4] = new Button(3,1,350, 85, gravityup);
        menuButtons[4].listener = new MyControlListener() {
            @Override
            public void onButtonClick() {
                soundClick.play();
                if (gravity) {
                    gravity = false;
                    menuButtons[4].changeImage(gravityup);
                }
                else {
                    gravity = true;
                    menuButtons[4].changeImage(gravitydown);
                }
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
        // New game jumps straight to game and zeroes Score and TotalTime without loading, leaving
        // the grid as it is. The save at TotalTime 10 then overwrites the stored values.
        menuButtons[5] = new Button(0,0,25,225, newgamebutton);
        menuButtons[5].listener = new MyControlListener() {
            @Override
            public void onButtonClick() {
                myGameState = GameState.game;
                Score = 0; TotalTime = 0;
                soundClick.play();
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
        menuButtons[6] = new Button(0,0,160,310, prizebutton);
        menuButtons[6].listener = new MyControlListener() {
            @Override
            public void onButtonClick() {
                soundClick.play();
                myGameState = GameState.prizeroom;
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
        // A button in group 2, the only group render uses for the prize room, which returns to the
        // menu.
        menuButtons[7] = new Button(1,2,25,700, homebutton);
        menuButtons[7].listener = new MyControlListener() {
            @Override
            public void onButtonClick() {
                myGameState = GameState.menu;
                soundClick.play();
                Gdx.input.vibrate(VIBRATION_DURATION) ;
            }
        };
    }
    Animation bubble1Animation;
    Texture bubble1AnimationTexture;
    TextureRegion[] bubble1AnimationFrames;
    Animation playbuttonAnimation;
    Texture playbuttonAnimationTexture;
    TextureRegion[] playbuttonAnimationFrames;
    Animation frameAnimation;
    Texture frameAnimationTexture;
    TextureRegion[] frameAnimationFrames;
    Animation bubble3Animation;
    Texture bubble3AnimationTexture;
    TextureRegion[] bubble3AnimationFrames;
    Animation bubble3iceAnimation;
    Texture bubble3iceAnimationTexture;
    TextureRegion[] bubble3iceAnimationFrames;
    /**
     * Flipped once per tick both in the game and on the menu.
     */
    boolean bDrawNewGame;
    int iLastColor;

    /**
     * Each frame draws the current screen inside one batch begin/end pair and then handles input
     * for that same state.
     */
    @Override
    public void render () {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        switch (myGameState) {
            // Restores the stored values and then shows the menu. Nothing is drawn on this frame.
            case load_settings:
                Score = prefs.getInteger("highscore",0);
                TotalTime = prefs.getInteger("totaltime",0);
                myGameState = GameState.menu;
                break;
            case load_settings_and_start_game:
                Score = prefs.getInteger("highscore",0);
                TotalTime = prefs.getInteger("totaltime",0);
                myGameState = GameState.game;
                break;
            case game:
                // Values of iBackground outside 0..3 would match no case and leave the background
                // black. The change-background button keeps it within range.
                switch (iBackground) {
                    case 0:
                        batch.draw(menu, 0, 0);
                        break;
                    case 1:
                        batch.draw(menu2, 0, 0);
                        break;
                    case 2:
                        batch.draw(menu3, 0, 0);
                        break;
                    case 3:
                        batch.draw(menu4, 0, 0);
                        break;
                }
                buttonProcessor.buttonDraw(menuButtons,1,batch,tickSeconds);
                font.draw(batch,String.format("SCORE %d", Score),10,790);
                // Up to 14 points give one block per point. Above that, the block count is
                // Score/1400, so 2800 points give 2 blocks.
                if (Score<=14)
                    dStarRate = Score;
                else dStarRate = (double)Score/1400;
                int xx = 0;
                int yy = 0;
                // Blocks fill rows of seven from the left, at x = 50..350, with each row 50 units
                // lower. For example, 10 blocks give 7 at y = 700 and 3 at y = 650.
                for ( int i = 0; i<(int) dStarRate;i++) {
                    if ((i % 7) == 0) {yy++; xx = 0;}
                    xx++;batch.draw(txRateBlock,xx*50,750-yy*50);
                }
                if ((Score > 0) && (TotalTime > 0))
                    font.draw(batch,String.format("RATE %.2f", (dRate)),280,790);
                else
                    font.draw(batch,"RATE 0.00", 280,790);

                drawMatrix(matrixB,batch);
                // Drives every pooled label. On its first frame a label is placed at its start
                // point. Each later frame either moves it or, once it is off screen, cashes in its
                // points and frees the slot.
                for (int i = 0;i<fireballs.array.length;i++) {
                    if (fireballs.array[i].fireballStartX != -1) {
                        if (!fireballs.array[i].fireballVisible) {
                            fireballs.array[i].fireballVisible = true;
                            fireballs.array[i].fireballWorldX = fireballs.array[i].fireballStartX;
                            fireballs.array[i].fireballWorldY = fireballs.array[i].fireballStartY;
                        }
                        if (fireballs.array[i].fireballVisible) {
                            // A label is scored once it leaves the 480x800 view. A label starting
                            // at y 200 and rising 5 per frame reaches 800 after 120 frames.
                            if ((fireballs.array[i].fireballWorldX < 0) || (fireballs.array[i].fireballWorldX >= 480) || (fireballs.array[i].fireballWorldY < 0) || (fireballs.array[i].fireballWorldY >= 800)) {
                                Score += fireballs.array[i].fireballValue;
                                soundDing.play();
                                fireballs.array[i].fireballText = "";
                                fireballs.array[i].fireballValue = 0;
                                // Setting fireballStartX to -1 returns the slot to the pool and
                                // stops it from being handled again.
                                fireballs.array[i].fireballStartX = -1;
                                fireballs.array[i].fireballStartY = -1;
                                fireballs.array[i].fireballVisible = false;
                                fireballs.array[i].fireballWorldX = -1;
                                fireballs.array[i].fireballWorldY = -1;
                                fireballs.array[i].fireballX = -1;
                                fireballs.array[i].fireballY = -1;
                                fireballs.array[i].fireballType = FireBall.BallType.no;
                            } else {
                                switch (fireballs.array[i].fireballType) {
                                    case up:
                                        // Only the up type moves and draws. Any other type neither
                                        // moves nor leaves the screen.
                                        fireballs.array[i].fireballWorldY += 5;
                                        font.draw(batch,fireballs.array[i].fireballText,fireballs.array[i].fireballWorldX,fireballs.array[i].fireballWorldY );
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
                break;

            case menu:
                batch.draw(menu1, 0, 0);
                buttonProcessor.buttonDraw(menuButtons, 0, batch,tickSeconds);
                break;
            case prizeroom:
                // Only button group 2 is active here. tickSeconds does not advance on this screen,
                // so animations hold their current frame.
                batch.draw(menu5, 0, 0);
                //Prize Room!
                iHour = TotalTime / 60 / 60;
                if (iHour < 10)
                    sHour = String.format("0%d", iHour);
                else
                    sHour = String.format("%d", iHour);

                iMinute = (TotalTime / 60) % 60;
                if (iMinute < 10)
                    sMinute = String.format("0%d", iMinute);
                else
                    sMinute = String.format("%d", iMinute);

                iSecond = TotalTime % 60;
                if (iSecond < 10)
                    sSecond = String.format("0%d", iSecond);
                else
                    sSecond = String.format("%d", iSecond);

                font.draw(batch,String.format("Total time: %s:%s:%s",sHour,sMinute,sSecond),50,550);
                buttonProcessor.buttonDraw(menuButtons, 2, batch,tickSeconds);
                break;
        }
        batch.end();

        // Input is handled after drawing. A tap or rotation therefore shows up on the next frame.
        switch (myGameState) {
            case game:
                // justTouched is true only on the frame a touch begins, so one tap fires at most
                // one button.
                if (Gdx.input.justTouched()) {
                    touchPosition.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                    camera.unproject(touchPosition);
                    buttonProcessor.buttonProcess(menuButtons,1,touchPosition);
                }

                //rotations

                touchPosition.set(myGestureListener.panx, myGestureListener.pany, 0);
                camera.unproject(touchPosition);

                // These are the top row and right column bands of the outer ring. Moving a ball
                // from index i+1 to i goes backward along the clockwise walk, so on the top row a
                // leftward drag (pandeltax below -15) moves balls left.
                if ((touchPosition.y > 540) && (touchPosition.y < 590) && (touchPosition.x > 30) && ((touchPosition.x < 440)) || // upper horizontal

                (touchPosition.y > 190) && (touchPosition.y < 590) && (touchPosition.x > 390) && ((touchPosition.x < 440)) ) //right vertical
                {
                    // The deltas are zeroed before the turn. A corner point that falls in two
                    // bands of the same ring then triggers only one turn per frame, and each
                    // further step needs a new delta past 15.
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle28);
                        // The turned ring is written into the grid right away. Rings do not
                        // overlap, so the other rings stay unchanged.
                        pickCircleInMatrix(circle28,matrixB,0,8);
                    }
                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle28);
                        pickCircleInMatrix(circle28,matrixB,0,8);
                    }
                }

                // On the bottom row and left column the walk runs the other way, so the directions
                // are swapped. A leftward drag still moves bottom-row balls left.
                if ((touchPosition.y > 190) && (touchPosition.y < 240) && (touchPosition.x > 30) && ((touchPosition.x < 440)) || // low horizontal

                (touchPosition.y > 190) && (touchPosition.y < 590) && (touchPosition.x > 30) && ((touchPosition.x < 80)) ) // left vertical
                {
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle28);
                        pickCircleInMatrix(circle28,matrixB,0,8);
                    }
                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle28);
                        pickCircleInMatrix(circle28,matrixB,0,8);
                    }
                }

                // These bands sit one cell inside the outer ones and drive the 20-cell ring, which
                // starts at cell (1, 1) with side 6.
                if ((touchPosition.y > 490) && (touchPosition.y < 540) && (touchPosition.x > 80) && ((touchPosition.x < 390)) || // upper horizontal

                (touchPosition.y > 240) && (touchPosition.y < 540) && (touchPosition.x > 340) && ((touchPosition.x < 390)))    // right vertical
                {
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle20);
                        pickCircleInMatrix(circle20,matrixB,1,6);
                    }

                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle20);
                        pickCircleInMatrix(circle20,matrixB,1,6);
                    }
                }

                // This bottom/left band pair for the 20-cell ring swaps directions, following the
                // same rule as the outer ring.
                if ((touchPosition.y > 240) && (touchPosition.y < 290) && (touchPosition.x > 80) && ((touchPosition.x < 390)) || // lower horizontal

                (touchPosition.y > 240) && (touchPosition.y < 540) && (touchPosition.x > 80) && ((touchPosition.x < 130)))
                {
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle20);
                        pickCircleInMatrix(circle20,matrixB,1,6);
                    }
                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle20);
                        pickCircleInMatrix(circle20,matrixB,1,6);
                    }
                }

                // These bands drive the 12-cell ring, which starts at (2, 2) with side 4.
                if ((touchPosition.y > 440) && (touchPosition.y < 490) && (touchPosition.x > 130) && ((touchPosition.x < 330)) || // upper horizontal

                (touchPosition.y > 290) && (touchPosition.y < 490) && (touchPosition.x > 280) && ((touchPosition.x < 330))) // right vertical
                {
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle12);
                        pickCircleInMatrix(circle12,matrixB,2,4);
                    }
                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle12);
                        pickCircleInMatrix(circle12,matrixB,2,4);
                    }
                }

                // This bottom/left band pair for the 12-cell ring also swaps directions.
                if ((touchPosition.y > 290) && (touchPosition.y < 340) && (touchPosition.x > 130) && ((touchPosition.x < 330)) || // lower horizontal

                (touchPosition.y > 290) && (touchPosition.y < 490) && (touchPosition.x > 130) && ((touchPosition.x < 180))) // left vertical
                {
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle12);
                        pickCircleInMatrix(circle12,matrixB,2,4);
                    }
                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle12);
                        pickCircleInMatrix(circle12,matrixB,2,4);
                    }
                }

                // These bands drive the central 2x2 ring at (3, 3). Its top row and right column
                // share the upper-right cell.
                if ((touchPosition.y > 390) && (touchPosition.y < 440) && (touchPosition.x > 180) && ((touchPosition.x < 280))|| // upper horizontal

                (touchPosition.y > 340) && (touchPosition.y < 440) && (touchPosition.x > 230) && ((touchPosition.x < 280)))   // right vertical

                {
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle4);
                        pickCircleInMatrix(circle4,matrixB,3,2);
                    }
                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle4);
                        pickCircleInMatrix(circle4,matrixB,3,2);
                    }
                }

                // This bottom/left band pair for the 2x2 ring also swaps directions.
                if ((touchPosition.y > 340) && (touchPosition.y < 390) && (touchPosition.x > 180) && ((touchPosition.x < 280))|| // lower horizontal

                (touchPosition.y > 340) && (touchPosition.y < 440) && (touchPosition.x > 180) && ((touchPosition.x < 230)))  // left vertical

                {
                    if ((myGestureListener.pandeltax < -15) || (myGestureListener.pandeltay < -15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleLeft(circle4);
                        pickCircleInMatrix(circle4,matrixB,3,2);
                    }
                    if ((myGestureListener.pandeltax > 15) || (myGestureListener.pandeltay > 15)) {
                        myGestureListener.pandeltax = 0; myGestureListener.pandeltay = 0;
                        rotateCircleRight(circle4);
                        pickCircleInMatrix(circle4,matrixB,3,2);
                    }
                }

                // Adds this frame's time, taken modulo 1, so a single long frame cannot add more
                // than a second. Resetting to 0 instead of subtracting 1 drops the fraction over 1
                // each tick.
                tickSeconds += Gdx.graphics.getDeltaTime()%1;
                if (tickSeconds>1) {
                    tickSeconds = 0;
                    TotalTime++;
                    // An int modulo 1 is always 0, so this block runs on every tick.
                    if ((TotalTime%1)==0) {
                        dRate = (double) Score / TotalTime;
                        if (bDrawNewGame) {
                            bDrawNewGame = false;
                        } else
                            bDrawNewGame = true;
                        // testMatrix and addBall change the grid first. The rings are then
                        // reloaded so that the next rotation carries the current balls and does
                        // not write stale values back over shifted or cleared cells.
                        testMatrix(matrixB, TotalTime);
                        addBall(matrixB); //добавляем шарик в колонку
                        unpackCircleFromMatrix(circle4,matrixB,3,2);
                        unpackCircleFromMatrix(circle12,matrixB,2,4);
                        unpackCircleFromMatrix(circle20,matrixB,1,6);
                        unpackCircleFromMatrix(circle28,matrixB,0,8);
                    }
                    // Saves every tenth tick, so up to nine seconds of play can be lost if the app
                    // stops between saves.
                    if  ((TotalTime % 10) == 0)  {
                        prefs.putInteger("highscore", Score);
                        prefs.putInteger("totaltime", TotalTime);
                        prefs.flush();
                    }
                }
                break;
            // Only button group 0 is active on the menu.
            case menu:
                if (Gdx.input.justTouched()) {
                    touchPosition.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                    camera.unproject(touchPosition);
                    buttonProcessor.buttonProcess(menuButtons, 0, touchPosition);
                }
                //animation
                tickSeconds += Gdx.graphics.getDeltaTime()%1;
                if (tickSeconds>1) {
                    tickSeconds = 0;
                    TotalTime++;
                    if ((TotalTime%1)==0) {
                        if (bDrawNewGame) {
                            bDrawNewGame = false;
                        } else
                            bDrawNewGame = true;

                    }
                }

                    break;

            // The prize room takes taps only for group 2. It runs no timer and does not change the
            // grid.
            case prizeroom:
                if (Gdx.input.justTouched()) {
                    touchPosition.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                    camera.unproject(touchPosition);
                    buttonProcessor.buttonProcess(menuButtons, 2, touchPosition);
                }
                break;
        }

    }

}
