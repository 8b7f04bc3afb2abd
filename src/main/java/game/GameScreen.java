/*
 * Runs a dog-raising game on a fixed 176×220 full-screen canvas. A thread started in the
 * constructor loops on repaint and serviceRepaints, and paint switches on _mainState to the intro,
 * the step-by-step loading screens, the menu (Update_Menu) or the game (Update_Game); each of
 * these reads input and draws in the same call. Key callbacks only write small counters into
 * _keyMap, which keyUpdate ages once per frame and handlers consume by writing -1. Images live in
 * the shared _img array: the Load_* methods fill it one image per frame and release it before the
 * next screen loads. Settings, the dog, money and two halls of names are packed into one 152-byte
 * record-store record by Load_Records and Save_Records.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Key callbacks run on the platform's event thread while run loops on its own thread, and both
 * touch _keyMap without locks; the _paint flag in paint keeps two frames from overlapping.
 */
class GameScreen extends GameCanvas implements Runnable {
    boolean _showFPS = false;

    /**
     * Shared random source. nextInt() % n can be negative, so callers that need an index wrap it
     * in Math.abs, while _limit, _cacaTime and _guanoFreq use the signed remainder directly to
     * spread on both sides of a base value.
     */
    Random _rand = null;
    long _startTime;
    /**
     * Step counter for the loading states: 0 means a load was just requested, and each later frame
     * loads the image that number selects in the Load_* method for that screen.
     */
    int _cptLoad;
    /**
     * Frame counter, bumped once per loop in run; blinking and every-other-frame pacing all use
     * its remainder, such as _cptMain % 2 == 0.
     */
    int _cptMain;
    int _fps;
    int _cptFps;
    int _cptAnim;
    /**
     * Step within the current cup swap in the cup game; Move_Gobs ends the swap when it reaches
     * the step count for the current speed.
     */
    int _cptMove;
    /**
     * Nonzero while a message box is up: on the mini-game list it counts to 30 frames and clears,
     * in the bomb game it stays at 1 until key 5 closes it.
     */
    int _cptMsg;
    /**
     * Cursor animation frame 0..5, recomputed from _cptMain at the end of each loop pass.
     */
    int _cptCurs;
    /**
     * Sad-face overlay counter: 1 starts it, it advances every other frame and clears after 20,
     * and frame _cptBeuh % 3 is drawn.
     */
    int _cptBeuh;
    /**
     * Thought overlay on the walk after a reward or punishment; it runs like _cptBeuh and clears
     * after 20.
     */
    int _cptIntel;
    /**
     * Hearts overlay: 1 starts it, it advances every other frame to 6 and then clears, drawing
     * frame _cptHearts - 1, so frames 0..5.
     */
    int _cptHearts;
    /**
     * Cross overlay after medicine, counted the same way as _cptHearts.
     */
    int _cptCross;
    /**
     * Order timer on the walk: 0 means idle and an order may be given; once set to 1, Draw_Game
     * advances it every other frame, draws a green arc of _cptOrder * 10 degrees and resets it at
     * 36, and reward or punishment keys count only while it is above 0.
     */
    int _cptOrder;

    /**
     * Copy of _mainState taken by hideNotify and put back by showNotify.
     */
    int _pauseState;
    /**
     * Top-level screen, one of the S_ constants; paint switches on it and run stops looping once
     * it is S_EXIT.
     */
    int _mainState = 0;
    /**
     * Page shown by Update_Menu, one of the M_ constants.
     */
    int _menuState;
    /**
     * Part of the game Update_Game runs, one of the G_ constants; it is set before a
     * S_LOAD_MINIGAMES load so paint knows which Load_* method to call.
     */
    int _gameState;
    /**
     * State to return to from the pause box, and which screen's images to free if the player quits
     * from it.
     */
    int _fromState;
    /**
     * Horizontal offset of the walk background; it stays strictly between -SCROLL_MAX and
     * SCROLL_MAX, being reset to 0 at either limit.
     */
    int _scroll;
    /**
     * How many times the bomb game's help message was triggered since Load_Bomb set it to 0; the
     * message opens only while this is 1.
     */
    byte _notice;

    /**
     * Music to start at the end of the current paint call, or -1 for none; paint sets it to -1 at
     * the start of every frame.
     */
    byte _curMusic;
    /**
     * MUSIC_ON (0) or MUSIC_OFF (1); it also offsets the on/off label text as 9 + _isMusic.
     */
    byte _isMusic;
    byte _isVibro;

    /**
     * Seconds left in the walk (from 120) or the duck game (from 90); the timer bars draw _time /
     * 2 pixels of yellow.
     */
    int _time;
    /**
     * Reference time in milliseconds, reused by each screen: the one-second clocks of the walk and
     * the duck game, the start of the walk squat, and the bomb game's fuse and speed-up timer.
     */
    long _t;
    /**
     * Ten names: slots 0..4 are hall 0 sorted by age, slots 5..9 hall 1 with the newest first;
     * empty slots hold an empty string, never null after GameInit.
     */
    String[] _records;
    /**
     * Age stored with the name at the same index of _records.
     */
    int[] _ages;
    /**
     * Seconds left on the board countdown in the bomb and cup games; 0 means none is running.
     */
    byte _countDown;
    /**
     * Time of the last countdown step; at start-up it is when the intro image began to show.
     */
    long _begin;
    /**
     * One state per KEY_ index: 0 up, 1..21 held for that many frames, -1 and -2 released or
     * consumed; see keyUpdate.
     */
    byte[] _keyMap;

    /**
     * Hall shown on the scores page, 0 or 1; the page title is text 70 + _hall.
     */
    byte _hall;
    /**
     * Help page code: 0 is the index, the tens pick a topic and the units a page within it, such
     * as 11 for the second page of topic 10.
     */
    byte _help;
    /**
     * Credits page, 0 or 1.
     */
    byte _credits;
    byte _menuDir;
    /**
     * One-frame flags Update_Menu sets from soft key 2, soft key 1 and OK after consuming the key.
     */
    boolean _back;
    boolean _next;
    boolean _change;

    // loading screen
    boolean _loadEnd;
    /**
     * Frame of the bouncing loading cursor, cycling 0..5.
     */
    int _loadAnim;
    /**
     * Loading cursor x, stepped by 10 between 16 and SCR_W - 40.
     */
    int _loadX;
    int _loadY;
    /**
     * True while the loading cursor moves right.
     */
    boolean _loadR;
    /**
     * Cursor row or item on whatever list is showing; each screen keeps its own range and sets it
     * to 0 when switching.
     */
    byte _curs;
    /**
     * Info box page: 0 for age, weight and money, 1 for the gauges.
     */
    byte _info;

    /**
     * All images, indexed by the image constants below; entries stay null until a Load_* method
     * fills them and are set back to null when that screen unloads.
     */
    Image2[] _img;
    /**
     * Intro images, loaded by the first intro frame and dropped by the first Update_Menu call.
     */
    Image2 _media;
    Image2 _intro;
    /**
     * The dog whose gauges, position and animation every game screen reads and changes.
     */
    Dog _ouaf;

    /**
     * Dog name of at most 10 letters A..Z, which fits its 10 saved bytes; empty means no dog yet,
     * which sends Play to name entry.
     */
    String _name;
    int _score;
    /**
     * Bowl contents: 0 empty, or shop row + 1, so 1 or 2.
     */
    byte _food;
    /**
     * Water bowl contents, coded like _food.
     */
    byte _drink;

    static final byte MENU = 0;

    /**
     * Screen size all layout uses; drawing coordinates in this class are absolute pixels for this
     * size.
     */
    static final int SCR_W = 176;
    static final int SCR_H = 220;

    /**
     * Anchor of the right-aligned back label in the bottom-right corner.
     */
    static final short BACK_X = 175;
    static final short BACK_Y = 206;

    /**
     * Width of the walk background tile and of its clip window; scrolling a full tile looks the
     * same, so _scroll wraps to 0 there.
     */
    static final int SCROLL_MAX = 118;

    static final byte NONE = -1;

    /**
     * Indices into _keyMap; NB_KEY is how many there are.
     */
    static final byte KEY_SOFT1 = 0;
    static final byte KEY_SOFT2 = 1;
    static final byte KEY_UP = 2;
    static final byte KEY_DOWN = 3;
    static final byte KEY_LEFT = 4;
    static final byte KEY_RIGHT = 5;
    static final byte KEY_NUM0 = 6;
    static final byte KEY_NUM1 = 7;
    static final byte KEY_NUM2 = 8;
    static final byte KEY_NUM3 = 9;
    static final byte KEY_NUM4 = 10;
    static final byte KEY_NUM5 = 11;
    static final byte KEY_NUM6 = 12;
    static final byte KEY_NUM7 = 13;
    static final byte KEY_NUM8 = 14;
    static final byte KEY_NUM9 = 15;
    static final byte KEY_STAR = 16;
    static final byte KEY_POUND = 17;
    static final byte KEY_OK = 18;
    static final byte NB_KEY = 19;

    /**
     * Y of the loading text; the loading cursor runs 50 pixels below it.
     */
    static final short LOAD_Y = 110;

    /**
     * Image indices into _img. Some share a value with unrelated constants, such as FLAGS and
     * DRINK both 2, because pointer slots and image slots are separate sets.
     */
    static final byte CURSEUR_G = 3;
    static final byte CURSEUR_D = 4;
    static final byte STROKE = 6;
    static final byte POINTEUR = 7;
    static final byte ECUELLE1 = 8;
    static final byte ECUELLE2 = 9;
    static final byte HEARTS = 29;
    static final byte JAUGE = 23;
    static final byte LIFE = 46;
    static final byte LOGO = 47;
    static final byte BALL = 24;
    static final byte MIAM = 30;

    static final byte CROSS = 64;

    static final byte CADRE = 31;

    /**
     * Length of _img, one more than the highest image index, CROSS at 64.
     */
    static final byte NB_IMG = 65;

    /**
     * Length of the saved record, bytes 0..151, laid out in Load_Records.
     */
    static final short RECORD_SIZE = 152;

    /**
     * Cup rest height and the three cup columns, 60 pixels apart; Move_Gobs moves cups 60 pixels
     * per swap, so the spacing must stay 60.
     */
    static final int GOB_Y = 58;
    static final int GOB_X1 = 28;
    static final int GOB_X2 = 88;
    static final int GOB_X3 = 148;

    /**
     * Pointer slots on the main screen, with INFO, FOOD, WALK and STROKE; slot 7 is handled as a
     * literal in Update_Game.
     */
    static final byte DRINK = 2;
    static final byte HEAL = 4;
    static final byte PLAY = 3;

    /**
     * Intelligence gauge needed to open the duck game and the cup game.
     */
    static final byte INTEL_DUCK = 35;
    static final byte INTEL_BONTO = 60;

    int _money;
    boolean _buyDrink;
    boolean _buyFood;
    boolean _buyMedik;
    boolean _victory;
    boolean _death;

    Sound _snd;

    static final byte MUSIC_ON = 0;
    static final byte MUSIC_OFF = 1;

    /**
     * Menu pages for _menuState.
     */
    static final byte M_MAIN = 0;
    static final byte M_HELP = 1;
    static final byte M_SCORES = 2;
    static final byte M_OPTIONS = 3;
    static final byte M_CREDITS = 4;
    static final byte M_CHOOSE_LANG = 5;
    static final byte M_RESTART = 6;
    static final byte M_CHOOSE_NAME = 7;
    static final byte M_SOUND_START = 8;

    /**
     * Music slots given to _snd.Load and _snd.Start_Music.
     */
    static final byte SND_MENU = 0;
    static final byte SND_WALK = 1;
    static final byte SND_DUCK = 2;
    static final byte SND_BALL = 3;
    static final byte SND_BONTO = 4;

    /**
     * Top-level states for _mainState; the S_LOAD_ states load one image per frame before
     * switching.
     */
    static final byte S_INTRO = 0;
    static final byte S_LOAD_BEGIN = 1;
    static final byte S_LOAD_GAME = 2;
    static final byte S_LOAD_MENU = 3;
    static final byte S_MENU = 4;
    static final byte S_GAME = 5;
    static final byte S_EXIT = 6;
    static final byte S_LOAD_MINIGAMES = 7;

    static final byte LEFT = 1;
    static final byte RIGHT = 0;
    static final byte UP = 2;
    static final byte DOWN = 3;

    /**
     * Dog facing, compared with _ouaf._dir; on the walk it is also used as the frame of the squat
     * animation.
     */
    static final byte DIR_LEFT = 0;
    static final byte DIR_RIGHT = 1;

    // GAME
    static final byte G_INIT = 0;
    /**
     * Game states for _gameState; G_INIT falls through into G_MAIN on its first frame.
     */
    static final byte G_MAIN = 1;
    static final byte G_PAUSE = 2;
    static final byte G_LOOSE = 3;
    static final byte G_INFO = 4;
    static final byte G_WALK = 5;
    static final byte G_PLAY = 6;
    static final byte G_BUY = 7;
    static final byte G_BOMB = 8;
    static final byte G_DUCK = 9;
    static final byte G_BONTO = 10;

    /**
     * Animation and frame 0, set on the dog once the main screen has loaded.
     */
    static final int NORMAL = 0;

    static final int YOUPI = 1;

    static final int WATER = 2;
    static final int SNIF = 2;

    static final int MILK = 3;

    static final int MEDIC_1 = 4;
    static final int MEDIC_2 = 5;

    static final int FOOD_1 = 0;
    static final int FOOD_2 = 1;

    static final byte ANGRY = 7;

    /**
     * Flight height of both ducks and the height a shot duck returns to.
     */
    static final int DUCK_Y = 25;

    static final byte INFO = 0;

    /**
     * Main-screen background image index.
     */
    static final byte BG = 5;
    static final byte FOOD = 1;

    static final byte FLAGS = 2;

    /**
     * Shop prices in pairs: 0..1 food, 2..3 drink, 4..5 medicine; G_BUY adds 0, 2 or 4 to the row.
     */
    static final int[] _prices = {15, 40, 10, 35, 25, 50};

    static final byte WALK = 5;

    static final byte ZZZ = 35;
    static final byte SOUL = 36;
    static final byte SAD = 33;
    static final byte PLAY_DAY = 28;
    static final byte THINK = 32;
    static final byte BULLE = 34;
    static final byte CACA = 27;

    static final byte DOG_STAND = 18;

    static final byte WALK_BG = 25;
    static final byte WALK_DAY = 26;

    // DOG
    static final byte DOG_DEAD = 20;
    /**
     * Dog animation images; _ouaf._anim holds the offset from DOG_WAIT, so the drawn image is
     * _img[DOG_WAIT + _ouaf._anim], and an offset of DOG_DEAD - DOG_WAIT marks the dead dog.
     */
    static final byte DOG_RUN_LEFT = 13;
    static final byte DOG_RUN_RIGHT = 14;
    static final byte DOG_EAT_LEFT = 15;
    static final byte DOG_EAT_RIGHT = 16;
    static final byte DOG_SLEEP = 17;
    static final byte DOG_WAIT = 10;
    static final byte DOG_WALK_LEFT = 11;
    static final byte DOG_WALK_RIGHT = 12;
    static final byte DOG_WALK_STOP = 19;
    static final byte DOG_CACA = 21;
    static final byte DOG_GUANO = 22;

    // GOB
    int[] _gobX;
    /**
     * Cup positions in the cup game, indexed by cup, not by column; a cup's column is found from
     * its x.
     */
    int[] _gobY;
    /**
     * Cup frame per cup; Reset_Bonto sets 4, the opening plays 0..4 on the bone cup, and a lifted
     * cup is set to 0.
     */
    int[] _gobAnim;

    // WALK
    boolean _scrollLeft;
    /**
     * True for the frames in which the walk background scrolls; both are cleared at the start of
     * each G_WALK frame.
     */
    boolean _scrollRight;
    /**
     * 0 walking at 2 px per frame, 1 running at 4.
     */
    byte _run;
    /**
     * Set when a walk or mini-game is over; its summary box then shows until OK.
     */
    boolean _end;
    int _font;

    // POINTEUR
    int _pointX;
    /**
     * Pointer position on the main screen, recomputed every frame from _pointeur and _cptMain.
     */
    int _pointY;
    /**
     * Selected slot 0..7 on the main screen.
     */
    byte _pointeur;
    /**
     * Name screen step: 0 editing, 1 confirming.
     */
    byte _valid;
    int _wobble;

    /**
     * Frames since a walk direction key was last held; it decides both the coast after release and
     * the double-tap run.
     */
    int _cptStop;

    // KEYS
    byte _action;
    int _cptObs;

    // BONNEDOG
    byte _gob;
    /**
     * Cup game: true during the opening where the bone is shown and covered. Bomb game: true until
     * the first countdown ends and the bomb may drop.
     */
    boolean _beginning;
    /**
     * Opening step of the cup game, advanced every other frame; shuffling starts at 20.
     */
    int _cptBegin;
    /**
     * Cup game: shuffling in progress. Duck game: the dog is still sliding toward its lane.
     */
    boolean _moving;
    /**
     * Set by Move_Gobs on the last step of a swap.
     */
    boolean _endMove;
    /**
     * Bone position in the cup game; its x follows the bone cup only when found.
     */
    int _boneX;
    int _boneY;
    /**
     * True once the player lifted the cup that hides the bone.
     */
    boolean _discover;
    /**
     * Frames since a cup was lifted; 0 means no pick yet, and the round ends after 30.
     */
    int _cptDisc;
    /**
     * Indices of the two cups being swapped; A starts in the left column and moves right.
     */
    int _gobA;
    int _gobB;
    /**
     * 1 for adjacent columns, 2 for the outer pair, which must travel twice as far in the same
     * number of steps.
     */
    byte _amplitude;
    /**
     * Pixels per swap step, 5, 10 or 15, chosen from the lives left.
     */
    byte _speedGob;
    /**
     * Swaps to perform this round.
     */
    byte _moveMax;

    /**
     * Swaps done this round.
     */
    byte _nbMove;
    /**
     * True while the player picks a column.
     */
    boolean _choose;
    /**
     * Column 0..2 under the arrow.
     */
    byte _chosen;

    static final byte BONTO_BG = 59;
    static final byte BONTO_BONE = 55;
    static final byte BONTO_GOB = 56;
    static final byte BONTO_BULLE = 57;
    static final byte BONTO_DOG = 58;
    static final byte BONTO_ARROW = 60;
    static final byte BONTO_HEART = 61;
    static final byte BONTO_HAPPY = 62;
    static final byte BONTO_SHADOW = 63;

    static final byte DUCK = 48;
    static final byte DUCK_BG = 49;
    static final byte DUCK_FALL = 50;
    static final byte DUCK_FONT = 51;
    static final byte DUCK_PAN = 52;
    static final byte DUCK_DOG = 53;
    static final byte DUCK_GUANO = 54;
    /**
     * Ducks enter at x 200 and wrap back there once at or left of -20.
     */
    static final int DUCK_INIT = 200;
    static final int DUCK_END = -20;

    // BOMBHUSKY
    static final int[] DOGS_POS = {14, 133, 163, 132, 176, 208, 0, 208};

    /**
     * Bomb path: four passes of seven steps, each step three ints giving x, y and the bomb frame;
     * step s of pass p starts at p * 21 + s * 3.
     */
    static final int[] BOMB_POS = {68, 82, 3,
        75, 58, 3,
        85, 38, 3,
        101, 27, 3,
        114, 40, 3,
        122, 55, 3,
        132, 76, 3,
        134, 86, 3,
        145, 62, 3,
        152, 45, 2,
        164, 66, 2,
        160, 88, 1,
        156, 105, 1,
        148, 118, 0,
        126, 123, 0,
        115, 91, 0,
        100, 62, 0,
        72, 47, 0,
        51, 66, 0,
        44, 93, 0,
        37, 116, 0,
        17, 126, 0,
        12, 97, 1,
        14, 70, 2,
        29, 52, 2,
        46, 55, 3,
        52, 70, 3,
        56, 82, 3
    };

    static final byte BOMB_BG = 41;

    static final byte BOMB = 42;
    static final byte BOMB_BOOM = 43;
    static final byte BOMB_HUSKY = 37;
    static final byte BOMB_POODLE = 38;
    static final byte BOMB_LAB = 39;
    static final byte BOMB_BATARD = 40;
    static final byte BOMB_NUMBERS = 44;
    static final byte BOMB_BOARD = 45;

    /**
     * Set for one frame when OK or key 5 was consumed in the menu.
     */
    boolean _ok;
    /**
     * True while paint runs; a paint call that finds it set returns at once.
     */
    boolean _paint;
    /**
     * True while the bomb explosion shows.
     */
    boolean _boom;
    /**
     * Frames the explosion has shown; after 30 a life is lost.
     */
    int _cptBoom;

    /**
     * Throw animation frame per bomb-game dog, 0 idle up to 4 for the blast frame, indexed like
     * DOGS_POS; index 2 is the dog the player animates.
     */
    byte[] _animDogs;

    /**
     * Which of the four legs of the bomb path is running, 0..3; on pass 1 the player must act.
     */
    byte _pass;
    /**
     * Frames per bomb step: 3 at the start of a life, then 2 and 1 as time passes.
     */
    byte _speed;
    int _bombX;
    int _bombY;
    /**
     * Frame of the bomb image, the third value of each BOMB_POS step.
     */
    int _bombZ;

    /**
     * Seconds before the fuse countdown starts, 11..29.
     */
    byte _limit;

    // DUCK
    int[] DOG_X = {30, 90, 150};
    /**
     * True while the shot duck falls.
     */
    boolean _fall;
    /**
     * Frames since the shot duck began to fall; the shot mark shows for values 1..5.
     */
    int _cptFall;
    /**
     * True while guano falls.
     */
    boolean _guano;
    /**
     * x and y of the duck that drops guano.
     */
    int[] _duck1;
    /**
     * x and y of the duck that gets shot and falls.
     */
    int[] _duck2;
    byte _duckFrame;
    /**
     * Frames the dog stays soiled and unable to move after a hit, 0 when free; it clears past 10.
     */
    byte _guanoDog;
    /**
     * Duck flight speed in px per frame.
     */
    byte _speedX;
    /**
     * Fall speed of ducks and guano, raised from 5 to 8 for the last 30 seconds.
     */
    byte _speedY;
    /**
     * Frames since the last shot; a shot fires once it passes _shootFreq and the second duck is
     * over lane _shootX.
     */
    int _cptShoot;
    int _shootX;
    /**
     * Frames between shots, shrinking by 5 after each shot while above 10.
     */
    int _shootFreq;
    /**
     * Frames between guano drops, shrinking by 5 after each drop while above 40.
     */
    int _guanoFreq;
    int _cptGuano;
    /**
     * Lives in the current mini-game.
     */
    byte _life;
    /**
     * Lane index and y of the falling guano.
     */
    int _guanoX;
    int _guanoY;
    /**
     * Catch animation frame 1..3, 0 when idle.
     */
    int _cptCatch;
    /**
     * Lane 0..2 the dog is heading for.
     */
    byte _pos;

    /**
     * Set to 60000 ms, or 30000 once the in-game hour is 12 or later.
     */
    long _delay;
    /**
     * When the bomb-game message opened; its duration is added to _t on close.
     */
    long _msgStart;
    /**
     * Index of the dog the bomb blows up, or -1.
     */
    byte _boomed;
    /**
     * Language index 0..5, or -1 when none was saved.
     */
    byte _lang;

    /**
     * Scratch values shared by several places: the bomb path index and board position in
     * Draw_Game, summary numbers, and the two columns of the cup swap under way, which must
     * survive between frames until that swap ends.
     */
    int _tempX;
    int _tempY;
    /**
     * Random offset of -9..9 added to 15 seconds to decide when the dog squats on a walk.
     */
    byte _cacaTime;
    /**
     * Cup-game dog frame: 0 waiting, 1 found the bone, 2 missed.
     */
    byte _dog;
    byte _side;

    /**
     * Start of the current loop pass, used by paint to pad each frame to 30 ms.
     */
    long last_paint = 0;
    int _posX;
    /**
     * First-time state of the sit order: 0 never obeyed, 1 obeyed but not yet rewarded, 2 bonus
     * paid; saved with the record, as are the stand and sleep flags below.
     */
    byte _sitFirst;
    /**
     * Result of the last order: 1 obeyed, -1 refused, 0 already answered by a reward or
     * punishment.
     */
    byte _lastOrder;
    byte _standFirst;
    byte _sleepFirst;
    /**
     * When the current in-game hour began; an hour lasts 30 s of real time.
     */
    long _dayTime;
    int _hour;
    /**
     * Hours since the last age step; three make one unit of _ouaf._age.
     */
    int _cptAge;
    /**
     * One-time tutorial flags, 0 not yet shown: 0 bomb, 1 duck, 2 cup game, 3 walk, 4 main screen;
     * saved in bytes 136..140.
     */
    byte[] _tut = {0, 0, 0, 0, 0};
    /**
     * True while a tutorial box covers the screen; the screen's logic waits until OK closes it.
     */
    boolean _tutorial;

    /**
     * Owning MIDlet, asked to destroy the app after run ends.
     */
    game_2 midlet;
    /**
     * Text renderer for the current language, null until a language is known.
     */
    MultiOutPut _output = null;

    /**
     * Gauges at the start of a walk, so the walk summary can show the change.
     */
    int _beginIntel;
    int _beginLove;
    /**
     * Scratch gauge changes used by the summaries.
     */
    int _delta0;
    int _delta1;
    /**
     * Frames since a gauge-change flash started, 0 when idle; the flash shows on even counts and
     * the deltas clear after 30.
     */
    int _cptDelta;
    /**
     * Per-gauge change to flash on the main screen: positive values paint green inside the bar
     * end, negative values red beyond it.
     */
    int[] _delta;

    /**
     * True while the bomb drops onto the first dog at the start of a life.
     */
    boolean _bombFall;
    /**
     * Step 0..6 within the current bomb pass; reaching 7 ends the pass.
     */
    int _cptPass;
    /**
     * Whether the player's dog was mid-throw when pass 1 ended.
     */
    boolean _passSuccess;

    /**
     * Time of the last stroke press, rewarded or not.
     */
    long _strokes;

    // sine table for 0..89 degrees, scaled by 256
    int[] sin8 = {0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100,
        104, 108, 112, 116, 120, 124, 128, 131, 135, 139, 143, 146, 150, 154, 157, 161, 164, 167, 171, 174, 177,
        181, 184, 187, 190, 193, 196, 198, 201, 204, 207, 209, 212, 214, 217, 219, 221, 223, 226, 228, 230, 232,
        233, 235, 237, 238, 240, 242, 243, 244, 246, 247, 248, 249, 250, 251, 252, 252, 253, 254, 254, 255, 255,
        255, 255, 256};

    /**
     * Builds a full-screen canvas, with false so key events still reach keyPressed, loads saved
     * data through GameInit and then starts the loop thread; GameInit must finish first because
     * run and paint read the arrays it allocates.
     */
    public GameScreen(game_2 midlet) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        GameInit();
        // start the game loop
        Thread t = new Thread(this);
        t.start();
    }

    // hall 1 holds the dead dogs, hall 0 the best ages
    void Add_Dog(int hall) {
        if (hall == 1) {
            // Copies from the bottom up so each entry moves before it is overwritten.
            for (byte i = 9; i > 5; i--) {
                _records[i] = _records[i - 1];
                _ages[i] = _ages[i - 1];
            }
            _records[5] = _name;
            _ages[5] = _ouaf._age;
            return;
        }
        // -1 means no slot was found.
        byte rank = -1;
        for (byte j = 0; j < 5; j++) {
            if (_ages[j] <= _ouaf._age) {
                rank = j;
                break;
            }
        }
        if (rank >= 0 && rank < 5) {
            // Walks from the end so no entry is overwritten before it has moved.
            for (byte j = 4; j > rank; j--) {
                _records[j] = _records[j - 1];
                _ages[j] = _ages[j - 1];
            }
            _records[rank] = _name;
            _ages[rank] = _ouaf._age;
        } else if (rank == 5) {
            _records[rank] = _name;
            _ages[rank] = _ouaf._age;
        }
    }

    /**
     * Draws the current game screen for _gameState over the full canvas. It mostly reads state,
     * but the walk's order timer _cptOrder only advances here, so G_WALK must keep drawing through
     * it each frame. Every state ends with the soft-key label at the bottom left.
     */
    void Draw_Game(Graphics g) {
        int i;

        // The clip is reset before each image because the gauge drawing narrows it and later
        // images would be cut.
        g.setClip(0, 0, SCR_W, SCR_H);
        switch (_gameState) {
            case G_MAIN:
                _img[BG].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
                // jauges
                for (i = 0; i < 5; i++) {

                    // Clips the bar image to the gauge value, so a gauge of 60 shows 60 px of it.
                    g.setClip(31, 110 + 16 * i, _ouaf._jauges[i], 12);
                    _img[JAUGE].draw(g, 31, 110 + 16 * i, Graphics.TOP | Graphics.LEFT);

                    // Flashes the last change on even counts after the first frame: a gain of 5 on
                    // a gauge now at 60 paints green from x 86 to 91, the part just added; a loss
                    // paints red to the right of the bar end, over where the bar used to reach.
                    if (_cptDelta > 1 && _cptDelta % 2 == 0) {
                        if (_delta[i] > 0) {
                            g.setClip(0, 0, SCR_W, SCR_H);
                            g.setColor(0x00FF00);
                            g.fillRect(31 + _ouaf._jauges[i] - _delta[i], 110 + 16 * i, _delta[i], 6);
                        } else if (_delta[i] < 0) {
                            g.setClip(0, 0, SCR_W, SCR_H);
                            g.setColor(0xFF0000);
                            g.fillRect(31 + _ouaf._jauges[i], 110 + 16 * i, -_delta[i], 6);
                        }
                    }
                    // Low health blinks red, two frames on and two off; y 142 is the third gauge
                    // row, 110 + 16 * 2.
                    if (_ouaf._jauges[Dog.JAUGE_HEALTH] <= 20 && _cptMain % 4 < 2) {
                        g.setClip(0, 0, SCR_W, SCR_H);
                        g.setColor(0xFF0000);
                        g.fillRect(31, 142, _ouaf._jauges[Dog.JAUGE_HEALTH], 6);
                    }
                }
                // foods
                if (_food > 0) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[ECUELLE1].draw(g, 9, 83, Graphics.TOP | Graphics.LEFT);
                    _img[MIAM].drawFrame(g, 15, 87, _food - 1, Graphics.BOTTOM | Graphics.LEFT);
                }
                if (_drink > 0) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[ECUELLE2].draw(g, 104, 83, Graphics.TOP | Graphics.LEFT);
                    _img[MIAM].drawFrame(g, 107, 87, _drink + 1, Graphics.BOTTOM | Graphics.LEFT);
                }

                // dog
                if (_ouaf._anim != DOG_DEAD - DOG_WAIT) {
                    _img[DOG_WAIT + _ouaf._anim].drawFrame(g, _ouaf._x, _ouaf._y, _ouaf._frame, Graphics.TOP | Graphics.VCENTER);
                    if (_ouaf._sleep) {
                        _img[ZZZ].drawFrame(g, _ouaf._x, _ouaf._y - 2, _cptMain % 9 / 3, Graphics.BOTTOM | Graphics.VCENTER);
                    } else if (_cptHearts > 0) {
                        _img[HEARTS].drawFrame(g, _ouaf._x, _ouaf._y - 2, _cptHearts - 1, Graphics.BOTTOM | Graphics.VCENTER);
                    } else if (_cptCross > 0) {
                        _img[CROSS].drawFrame(g, _ouaf._x - 5, _ouaf._y + 5, _cptCross - 1, Graphics.BOTTOM | Graphics.VCENTER);
                    } else if (_cptBeuh > 0) {
                        _img[SAD].drawFrame(g, _ouaf._x, _ouaf._y, _cptBeuh % 3, Graphics.BOTTOM | Graphics.VCENTER);
                    } else if (_ouaf._think >= 1) {
                        g.setClip(0, 0, SCR_W, SCR_H);
                        _img[BULLE].draw(g, _ouaf._x - 21, _ouaf._y - 36, Graphics.TOP | Graphics.LEFT);
                        _img[THINK].drawFrame(g, _ouaf._x - 16, _ouaf._y - 33, _ouaf._think, Graphics.TOP | Graphics.LEFT);
                    } else if (_ouaf._caca) {
                        g.setClip(0, 0, SCR_W, SCR_H);
                        _img[BULLE].draw(g, _ouaf._x - 21, _ouaf._y - 36, Graphics.TOP | Graphics.LEFT);
                        _img[THINK].drawFrame(g, _ouaf._x - 16, _ouaf._y - 33, 0, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    // Dead dog: its body and a two-frame soul drawn at the dog's soul position.
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[DOG_DEAD].draw(g, _ouaf._x, _ouaf._y, Graphics.TOP | Graphics.VCENTER);
                    _img[SOUL].drawFrame(g, _ouaf._soulX, _ouaf._soulY, _cptMain % 8 / 4, Graphics.BOTTOM | Graphics.VCENTER);
                }

                // pointeur
                g.setClip(0, 0, SCR_W, SCR_H);
                _img[POINTEUR].draw(g, _pointX, _pointY, Graphics.TOP | Graphics.LEFT);

                // Sick box while _ouaf._cptSick is above 0.
                if (_ouaf._cptSick > 0) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(30, 100, 116, 20);
                    g.setColor(0xFFFFFF);
                    g.fillRect(35, 105, 106, 10);
                    _output.print(g, 88, 145, 56, Graphics.VCENTER, 1);
                    _output.print(g, 88, 165, 57, Graphics.VCENTER, 1);
                }

                // MESSAGE
                if (_death || _victory) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(15, 50, 146, 120);
                    g.setColor(0xFFFFFF);
                    g.fillRect(20, 55, 136, 110);
                    if (!_death) {
                        for (i = 0; i < 5; i++) {
                            _output.print(g, 88, 75 + 15 * i, 59 + i, Graphics.VCENTER, 1);
                        }
                    } else {
                        _output.print(g, 88, 95, 56, Graphics.VCENTER, 1);
                        _output.print(g, 88, 115, 58, Graphics.VCENTER, 1);
                    }
                }

                // Tutorial box over everything; OK in Update_Game closes it.
                if (_tutorial) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(5, 20, 166, 180);
                    g.setColor(0xFFFFFF);
                    g.fillRect(10, 25, 156, 170);
                    for (i = 0; i < 6; i++) {
                        _output.print(g, 88, 40 + 20 * i, 156 + i, Graphics.VCENTER, 1);
                    }
                }
                break;
            case G_WALK:
                _img[WALK_BG].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
                _output.print(g, BACK_X, BACK_Y, 1, Graphics.TOP | Graphics.RIGHT, 0);

                // Clips to the window the day background scrolls in, x 8..126.
                g.setClip(8, 5, 118, 220);
                _img[WALK_DAY].draw(g, 8 + _scroll, 5, Graphics.TOP | Graphics.LEFT);
                // The tile is drawn again one tile width away on the side it uncovered, so the
                // window stays filled: with _scroll -30 the copies start at x -22 and 96.
                if (_scroll < 0) {
                    _img[WALK_DAY].draw(g, 8 + _scroll + 118, 5, Graphics.TOP | Graphics.LEFT);
                } else if (_scroll > 0) {
                    _img[WALK_DAY].draw(g, 8 + _scroll - 118, 5, Graphics.TOP | Graphics.LEFT);
                }
                // The walking dog is drawn with its _dx and _dy offset, anchored at its
                // bottom-left.
                _img[DOG_WAIT + _ouaf._anim].drawFrame(g, _ouaf._x + _ouaf._dx, _ouaf._y + _ouaf._dy, _ouaf._frame, Graphics.BOTTOM | Graphics.LEFT);

                // DRAW CACA
                if (_ouaf._cptCaca > 0) {
                    if (System.currentTimeMillis() - _t >= 2000) {
                        g.setClip(0, 0, SCR_W, SCR_H);
                        if (_ouaf._dir == DIR_LEFT) {
                            _img[CACA].draw(g, _ouaf._x + _ouaf._dx + 44, _ouaf._y + _ouaf._dy - 3, Graphics.LEFT | Graphics.BOTTOM);
                        } else {
                            _img[CACA].draw(g, _ouaf._x + _ouaf._dx + 2, _ouaf._y + _ouaf._dy - 3, Graphics.LEFT | Graphics.BOTTOM);
                        }
                    }
                }

                // DRAW SAD
                if (_cptBeuh > 0) {
                    if (_ouaf._dir == DIR_LEFT) {
                        _img[SAD].drawFrame(g, _ouaf._x, _ouaf._y - 37, _cptBeuh % 3, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        _img[SAD].drawFrame(g, _ouaf._x + 24, _ouaf._y - 37, _cptBeuh % 3, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }

                // DRAW HEARTS
                if (_cptHearts > 0) {
                    if (_ouaf._dir == DIR_LEFT) {
                        _img[HEARTS].drawFrame(g, _ouaf._x, _ouaf._y - 37, _cptHearts - 1, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        _img[HEARTS].drawFrame(g, _ouaf._x + 24, _ouaf._y - 37, _cptHearts - 1, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }

                // DRAW QUIZ
                if (_cptIntel > 0) {
                    if (_ouaf._dir == DIR_LEFT) {
                        _img[THINK].drawFrame(g, _ouaf._x - 5, _ouaf._y - 37, 3, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        _img[THINK].drawFrame(g, _ouaf._x + 18, _ouaf._y - 37, 3, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }

                // TIMER
                g.setClip(0, 0, SCR_W, SCR_H);
                g.setColor(0x000000);
                g.drawArc(73, 170, 30, 30, 0, 360);
                g.setColor(0xFFFFFF);
                g.fillArc(74, 171, 28, 28, 0, 360);
                // The arc grows 10 degrees every other frame; at 36 the circle is full and the
                // timer goes idle, which allows a new order.
                if (_cptOrder > 0) {
                    g.setColor(0x00FF00);
                    g.fillArc(74, 171, 28, 28, 0, _cptOrder * 10);
                    if (_cptMain % 2 == 0) {
                        _cptOrder++;
                    }
                    if (_cptOrder == 36) {
                        _cptOrder = 0;
                    }
                }

                g.setColor(0x000000);

                g.fillRect(50, 107, 62, 8);
                g.setColor(0x818181);
                g.fillRect(51, 108, 60, 6);
                g.setColor(0xFFFF00);
                // 120 seconds fill all 60 px of the bar.
                g.fillRect(51, 108, _time / 2, 6);

                _output.print(g, 1, 105, 52, Graphics.TOP | Graphics.LEFT, 1);

                // Walk summary; the fixed lines must match the changes Update_Game applies when
                // the walk ends: +7 health, -30 hunger, -15 thirst.
                if (_end) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(10, 10, 156, 200);
                    g.setColor(0xFFFFFF);
                    g.fillRect(15, 15, 146, 190);
                    _output.print(g, 88, 25, 38, Graphics.TOP | Graphics.VCENTER, 1);
                    // Love and intelligence changes are measured against the values stored when
                    // the walk loaded.
                    int diff = _ouaf._jauges[Dog.JAUGE_LOVE] - _beginLove;
                    if (diff >= 0) {
                        _output.print(g, 70, 40, "+ " + diff, 0);
                    } else {
                        _output.print(g, 70, 40, "- " + Abs(diff), 0);
                    }
                    _output.print(g, 88, 55, 44, Graphics.TOP | Graphics.VCENTER, 1);
                    _output.print(g, 70, 70, "+ 7", 0);
                    _output.print(g, 88, 85, 41, Graphics.TOP | Graphics.VCENTER, 1);
                    _output.print(g, 70, 100, "- 30", 0);
                    _output.print(g, 88, 115, 42, Graphics.TOP | Graphics.VCENTER, 1);
                    _output.print(g, 70, 130, "- 15", 0);
                    _output.print(g, 88, 145, 43, Graphics.TOP | Graphics.VCENTER, 1);
                    diff = _ouaf._jauges[Dog.JAUGE_INTEL] - _beginIntel;
                    if (diff >= 0) {
                        _output.print(g, 70, 160, "+ " + diff, 0);
                    } else {
                        _output.print(g, 70, 160, "- " + Abs(diff), 0);
                    }
                }

                if (_tutorial) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(0, 10, 176, 200);
                    g.setColor(0xFFFFFF);
                    g.fillRect(5, 15, 166, 190);
                    for (i = 0; i < 11; i++) {
                        _output.print(g, 88, 30 + 13 * i, 167 + i, Graphics.VCENTER, 1);
                    }
                }

                break;

            // BOMB HUSKY
            case G_BOMB:
                // Bomb game: background, four dogs, the bomb on its path or the blast, lives,
                // score, countdown, message, summary and tutorial.
                _img[BOMB_BG].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
                for (i = 0; i < 4; i++) {

                    // Keeps each dog's frame in 0..4 before drawing.
                    if (_animDogs[i] < 0 || _animDogs[i] > 4) {
                        _animDogs[i] = 0;
                    }
                    // Dogs 1 and 2 are anchored by their right edge, dogs 0 and 3 by their left.
                    if (i != 0 && i != 3) {
                        _img[BOMB_HUSKY + i].drawFrame(g, DOGS_POS[i * 2], DOGS_POS[i * 2 + 1], _animDogs[i], Graphics.RIGHT | Graphics.BOTTOM);
                    } else {
                        _img[BOMB_HUSKY + i].drawFrame(g, DOGS_POS[i * 2], DOGS_POS[i * 2 + 1], _animDogs[i], Graphics.LEFT | Graphics.BOTTOM);
                    }
                }
                if (!_boom) {
                    // While the bomb drops in at the start of a life it keeps the position set by
                    // the drop code; otherwise it sits on the current path step: pass 2, step 3
                    // reads index 42 + 9 = 51, the triple (72, 47, 0).
                    if (!_bombFall) {
                        _tempX = _pass * 21 + _cptPass * 3;
                        _bombX = BOMB_POS[_tempX];
                        _bombY = BOMB_POS[_tempX + 1];
                        _bombZ = BOMB_POS[_tempX + 2];
                    }

                    _img[BOMB].drawFrame(g, _bombX, _bombY, _bombZ, Graphics.BOTTOM | Graphics.VCENTER);
                } else {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[BOMB_BOOM].draw(g, _bombX, _bombY, Graphics.VCENTER | Graphics.HCENTER);
                }
                g.setClip(0, 0, SCR_W, SCR_H);
                _img[LIFE].draw(g, 128, 1, Graphics.TOP | Graphics.LEFT);
                _output.printValue(g, 158, 8, _life, 0);

                _output.print(g, 1, 8, 22, Graphics.TOP | Graphics.LEFT, 1);
                _output.printValue(g, 50, 8, _score, 0);

                // Countdown board at (44, 15) while the opening countdown or a fuse runs.
                if (_countDown > 0) {
                    _tempX = 44;
                    _tempY = 15;
                    Draw_Number(g, _tempX, _tempY, _countDown);
                }

                // MESSAGE
                if (_cptMsg > 0) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(10, 50, 156, 120);
                    g.setColor(0xFFFFFF);
                    g.fillRect(15, 55, 146, 110);
                    for (i = 0; i < 3; i++) {
                        _output.print(g, 88, 75 + 17 * i, 135 + i, Graphics.VCENTER, 1);
                    }
                }

                // Summary matching the changes applied when the game ends: intelligence +
                // min(score / 10, 10), hunger and thirst -8, money + score / 5; score 35 shows +3
                // and +7.
                if (_end) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(5, 30, 166, 160);
                    g.setColor(0xFFFFFF);
                    g.fillRect(10, 35, 156, 150);
                    _tempX = _score / 10;
                    _tempY = _score / 5;
                    if (_tempX > 10) {
                        _tempX = 10;
                    }
                    _output.print(g, 88, 45, 43, Graphics.VCENTER, 1);
                    _output.print(g, 70, 60, "+ " + _tempX, 0);
                    _output.print(g, 88, 75, 41, Graphics.VCENTER, 1);
                    _output.print(g, 70, 90, "- 8", 0);
                    _output.print(g, 88, 105, 42, Graphics.VCENTER, 1);
                    _output.print(g, 70, 120, "- 8", 0);
                    _output.print(g, 88, 135, 39, Graphics.VCENTER, 1);
                    _output.print(g, 70, 150, "+ " + _tempY, 0);
                }
                if (_tutorial) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(0, 5, 176, 210);
                    g.setColor(0xFFFFFF);
                    g.fillRect(5, 10, 166, 200);
                    for (i = 0; i < 8; i++) {
                        _output.print(g, 88, 30 + 20 * i, 127 + i, Graphics.VCENTER, 1);
                    }
                }

                // Black strip over the bottom 12 px, under the soft-key label drawn last.
                g.setClip(0, 0, SCR_W, SCR_H);
                g.setColor(0x000000);
                g.fillRect(0, 208, 240, 12);
                break;
            case G_DUCK:
                _img[DUCK_BG].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

                // DOG
                if (_guanoDog == 0 && _cptCatch == 0) {
                    _img[DOG_WAIT + _ouaf._anim].drawFrame(g, _ouaf._x, _ouaf._y, _ouaf._frame, Graphics.BOTTOM | Graphics.VCENTER);
                } else {
                    if (_cptCatch > 0) {
                        _img[DUCK_DOG].drawFrame(g, _ouaf._x, _ouaf._y, _cptCatch - 1, Graphics.BOTTOM | Graphics.VCENTER);
                    } else if (_cptMain % 4 < 2) {
                        _img[DOG_GUANO].draw(g, _ouaf._x, _ouaf._y, Graphics.BOTTOM | Graphics.VCENTER);
                    }
                }

                // DUCKS
                _img[DUCK].drawFrame(g, _duck1[0], _duck1[1], _duckFrame, Graphics.TOP | Graphics.VCENTER);

                // DUCK FALL
                if (!_fall) {
                    // The second duck flies until shot, then shows its falling image.
                    _img[DUCK].drawFrame(g, _duck2[0], _duck2[1], _duckFrame, Graphics.TOP | Graphics.VCENTER);
                } else {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[DUCK_FALL].draw(g, _duck2[0], _duck2[1], Graphics.TOP | Graphics.VCENTER);

                }

                // GUANO
                if (_guano) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[DUCK_GUANO].draw(g, DOG_X[_guanoX], _guanoY, Graphics.TOP | Graphics.VCENTER);
                }

                // PAN
                if (_cptFall > 0 && _cptFall < 6) {
                    // Shot mark at the top of lane _shootX for the first five frames of a fall.
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[DUCK_PAN].draw(g, DOG_X[_shootX], 25, Graphics.TOP | Graphics.VCENTER);
                }

                // TIMER
                g.setClip(0, 0, SCR_W, SCR_H);
                g.setColor(0x000000);
                g.fillRect(2, 25, 47, 8);
                g.setColor(0x818181);
                g.fillRect(3, 26, 45, 6);
                g.setColor(0xFFFF00);
                // 90 seconds fill 45 px of the bar.
                g.fillRect(3, 26, _time / 2, 6);

                _img[LIFE].draw(g, 128, 1, Graphics.TOP | Graphics.LEFT);
                _output.printValue(g, 158, 8, _life, 0);

                g.setClip(0, 0, SCR_W, SCR_H);
                _img[DUCK_FONT].draw(g, 1, 2, Graphics.TOP | Graphics.LEFT);
                _output.printValue(g, 20, 8, _score, 0);

                // Duck summary: love + score / 3 (_delta0), intelligence + score / 8 (_delta1),
                // three -8 lines and money + 3 * score / 2; score 12 gives 4, 1 and 18, the same
                // sums Update_Game applies.
                if (_end) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(5, 5, 166, 210);
                    g.setColor(0xFFFFFF);
                    g.fillRect(10, 10, 156, 200);

                    _delta0 = _score / 3;
                    _delta1 = _score / 8;
                    _tempX = 3 * _score / 2;

                    _output.print(g, 88, 15, 43, Graphics.VCENTER, 1);
                    _output.print(g, 70, 30, "+ " + _delta1, 0);
                    _output.print(g, 88, 45, 38, Graphics.VCENTER, 1);
                    _output.print(g, 70, 60, "+ " + _delta0, 0);
                    _output.print(g, 88, 75, 41, Graphics.VCENTER, 1);
                    _output.print(g, 70, 90, "- 8", 0);
                    _output.print(g, 88, 105, 42, Graphics.VCENTER, 1);
                    _output.print(g, 70, 120, "- 8", 0);
                    _output.print(g, 88, 135, 44, Graphics.TOP | Graphics.VCENTER, 1);
                    _output.print(g, 70, 150, "- 8", 0);
                    _output.print(g, 88, 165, 39, Graphics.TOP | Graphics.VCENTER, 1);
                    _output.print(g, 70, 180, "+ " + _tempX, 0);
                }

                if (_tutorial) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(0, 5, 176, 210);
                    g.setColor(0xFFFFFF);
                    g.fillRect(5, 10, 166, 200);
                    for (i = 0; i < 8; i++) {
                        _output.print(g, 88, 30 + 20 * i, 138 + i, Graphics.VCENTER, 1);
                    }
                }

                break;

            case G_BONTO:

                // The cup game draws over the menu image, with a white band on top where the cups
                // stand.
                _img[BONTO_BG].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, 176, 80);
                g.setColor(0x000000);
                g.fillRect(0, 80, 176, 2);

                _img[BONTO_BULLE].draw(g, 150, 85, Graphics.TOP | Graphics.RIGHT);
                // Bubble face: 1 is the found face with hearts for the first 14 frames of the
                // reveal, 2 the missed face.
                if (_dog == 1) {
                    _img[BONTO_HAPPY].drawFrame(g, 114, 130, 0, Graphics.BOTTOM | Graphics.VCENTER);
                    if (_cptDisc < 14) {
                        _img[BONTO_HEART].drawFrame(g, 114, 132, _cptDisc / 2, Graphics.BOTTOM | Graphics.VCENTER);
                    }
                } else if (_dog == 2) {
                    _img[BONTO_HAPPY].drawFrame(g, 114, 130, 1, Graphics.BOTTOM | Graphics.VCENTER);
                }

                // DRAW Dogs
                _img[BONTO_DOG].drawFrame(g, 0, 220, _dog, Graphics.LEFT | Graphics.BOTTOM);

                // DRAW OMBRE
                for (i = 0; i < 3; i++) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[BONTO_SHADOW].draw(g, _gobX[i], _gobY[i] + 1, Graphics.BOTTOM | Graphics.VCENTER);
                }
                // The bone shows during the opening until _cptBegin reaches 14, and again once
                // found.
                if (_beginning && _cptBegin < 14 || _discover) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    _img[BONTO_BONE].draw(g, _boneX, _boneY, Graphics.BOTTOM | Graphics.VCENTER);
                }
                // DRAW GOBS
                for (i = 0; i < 3; i++) {
                    _img[BONTO_GOB].drawFrame(g, _gobX[i], _gobY[i], _gobAnim[i], Graphics.BOTTOM | Graphics.VCENTER);
                }

                // DRAW ARROW
                if (_choose) {

                    // message below
                    for (i = 0; i < 2; i++) {
                        _output.print(g, 88, 140 + 15 * i, 154 + i, Graphics.VCENTER, 0);
                    }

                    // Arrow over column _chosen at x 24, 84 or 144.
                    _img[BONTO_ARROW].drawFrame(g, 24 + 60 * _chosen, 28, _cptMain % 14 / 2, Graphics.BOTTOM | Graphics.VCENTER);
                }

                g.setClip(0, 0, SCR_W, SCR_H);
                _img[LIFE].draw(g, 128, 1, Graphics.TOP | Graphics.LEFT);
                _output.printValue(g, 158, 8, _life, 0);
                _output.print(g, 2, 8, 22, Graphics.TOP | Graphics.LEFT, 1);
                _output.printValue(g, 55, 8, _score, 0);
                if (_countDown > 0) {
                    _tempX = 44;
                    _tempY = 20;
                    Draw_Number(g, _tempX, _tempY, _countDown);
                }

                // Summary: intelligence + score / 4, thirst and health -8, money + score.
                if (_end) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(10, 20, 156, 180);
                    g.setColor(0xFFFFFF);
                    g.fillRect(15, 25, 146, 170);
                    _delta1 = _score / 4;

                    _output.print(g, 88, 40, 43, Graphics.VCENTER, 1);
                    _output.print(g, 70, 65, "+ " + _delta1, 0);
                    _output.print(g, 88, 80, 42, Graphics.VCENTER, 1);
                    _output.print(g, 70, 95, "- 8", 0);
                    _output.print(g, 88, 110, 44, Graphics.TOP | Graphics.VCENTER, 1);
                    _output.print(g, 70, 125, "- 8", 0);
                    _output.print(g, 88, 140, 39, Graphics.TOP | Graphics.VCENTER, 1);
                    _output.print(g, 70, 155, "+ " + _score, 0);
                }
                if (_tutorial) {
                    g.setClip(0, 0, SCR_W, SCR_H);
                    g.setColor(0x000000);
                    g.fillRect(0, 5, 176, 210);
                    g.setColor(0xFFFFFF);
                    g.fillRect(5, 10, 166, 200);
                    for (i = 0; i < 8; i++) {
                        _output.print(g, 88, 30 + 20 * i, 146 + i, Graphics.VCENTER, 1);
                    }
                }
                break;

            default:
                break;
        }
        // Soft-key label (text 18) drawn on every game screen.
        _output.print(g, 1, 206, 18, Graphics.TOP | Graphics.LEFT, 0);
    }

    /**
     * Draws the loading frame: white panel, logo, text and a cursor that moves 10 px per call and
     * turns at x 16 and x 136. The turns test for equality, so callers must start _loadX at 16
     * plus a multiple of 10, as every loading state does by setting 16.
     */
    void Draw_Loading(Graphics g) {
        g.setClip(0, 0, SCR_W, SCR_H);
        g.setColor(0x000000);
        g.fillRect(0, 0, SCR_W, SCR_H);
        g.setColor(0xffffff);
        g.fillRect(5, 5, SCR_W - 10, SCR_H - 10);

        _img[LOGO].draw(g, 88, 10, Graphics.TOP | Graphics.VCENTER);
        _output.print(g, 88, LOAD_Y, 24, Graphics.VCENTER, 0);
        // ANIM
        _loadAnim++;
        _loadAnim %= 6;
        // DESTINATION IS ON THE RIGHT
        if (_loadR) {
            _loadX += 10;
            if (_loadX == SCR_W - 40) {
                _loadR = false;
            }
            _img[CURSEUR_G].drawFrame(g, _loadX, _loadY, _loadAnim, Graphics.TOP | Graphics.LEFT);
        } // DESTINATION IS ON THE LEFT
        else {
            _loadX -= 10;
            if (_loadX == 16) {
                _loadR = true;
            }
            _img[CURSEUR_D].drawFrame(g, _loadX, _loadY, _loadAnim, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the countdown board with four digit cells: the first two always 0, the last two the
     * number with a leading 0, so 7 shows 0, 0, 0, 7 and 12 shows 0, 0, 1, 2. A number of 100 or
     * more would ask for a digit frame above 9, so callers keep it below 100; the countdowns here
     * start at 3 or 5.
     */
    void Draw_Number(Graphics g, int x, int y, int number) {
        g.setClip(0, 0, SCR_W, SCR_H);
        _img[BOMB_BOARD].draw(g, x, y, Graphics.TOP | Graphics.LEFT);
        _img[BOMB_NUMBERS].drawFrame(g, x + 4, y + 5, 0, Graphics.TOP | Graphics.LEFT);
        _img[BOMB_NUMBERS].drawFrame(g, x + 23, y + 5, 0, Graphics.TOP | Graphics.LEFT);

        if (number >= 10) {
            _img[BOMB_NUMBERS].drawFrame(g, x + 48, y + 5, number / 10, Graphics.TOP | Graphics.LEFT);
            _img[BOMB_NUMBERS].drawFrame(g, x + 66, y + 5, number % 10, Graphics.TOP | Graphics.LEFT);
        } else {
            _img[BOMB_NUMBERS].drawFrame(g, x + 48, y + 5, 0, Graphics.TOP | Graphics.LEFT);
            _img[BOMB_NUMBERS].drawFrame(g, x + 66, y + 5, number % 10, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Prints seconds as mm:ss with leading zeros: 125 prints 0 and 2, the colon at x + 19, then 0
     * and 5. Minutes of 10 or more print as one value at x.
     */
    void Draw_Time(Graphics g, int time, int x, int y) {
        int min = time / 60;
        int sec = time % 60;

        _output.print(g, x + 19, y, ":", 1);

        if (min >= 10) {
            _output.printValue(g, x, y, min, 1);
        } else {
            _output.printValue(g, x, y, 0, 1);
            _output.printValue(g, x + 10, y, min, 1);
        }

        if (sec >= 10) {
            _output.printValue(g, x + 30, y, sec, 1);
        } else {
            _output.printValue(g, x + 30, y, 0, 1);
            _output.printValue(g, x + 40, y, sec, 1);
        }
    }

    void GameExit() {
    }

    /**
     * Allocates the arrays and the dog, then reads the saved record. Load_Records writes into
     * _ouaf, _records and _ages, so they must exist first, and the empty-string fill lets it
     * append letters to each name. _begin then starts the intro timer checked in paint.
     */
    void GameInit() {
        _rand = new Random();

        _keyMap = new byte[NB_KEY];

        _img = new Image2[NB_IMG];
        _ouaf = new Dog(this);
        _animDogs = new byte[5];

        _records = new String[10];
        _ages = new int[10];

        for (byte i = 0; i < 10; i++) {
            _records[i] = "";
        }

        _duck1 = new int[2];
        _duck2 = new int[2];

        _gobX = new int[3];
        _gobY = new int[3];
        _gobAnim = new int[3];
        _delta = new int[5];

        Load_Records();

        _begin = System.currentTimeMillis();
    }

    /**
     * Starts a new dog: empty name, clock at hour 0, 200 money, first-order flags cleared, no
     * gauge flash, then _ouaf.Init.
     */
    void Init_Data() {
        _name = "";
        _dayTime = System.currentTimeMillis();
        _hour = 0;
        _cptAge = 0;
        _delay = 60000;
        _money = 200;
        _death = false;
        _victory = false;
        _sitFirst = 0;
        _standFirst = 0;
        _sleepFirst = 0;
        for (byte i = 0; i < 5; i++) {
            _delta[i] = 0;
        }
        _ouaf.Init();
    }

    /**
     * With loading true, loads one bomb-game image per call, chosen by _cptLoad, which paint bumps
     * after each call. The call after the last image resets the game, sets score 0 and 3 lives and
     * turns the tutorial on only the first time, then sets _loadEnd so paint stops calling. With
     * loading false, drops the bomb-game images and runs the collector.
     */
    void Load_Bomb(boolean loading) {
        if (loading) {

            if (_cptLoad == 1) {
                _img[BOMB_HUSKY] = new Image2("/gfx/bomb_husky.png", 5, 1);
            } else if (_cptLoad == 2) {
                _img[BOMB_POODLE] = new Image2("/gfx/bomb_poodle.png", 5, 1);
            } else if (_cptLoad == 3) {
                _img[BOMB_LAB] = new Image2("/gfx/bomb_labrador.png", 5, 1);
            } else if (_cptLoad == 4) {
                _img[BOMB_BATARD] = new Image2("/gfx/bomb_bastard.png", 5, 1);
            } else if (_cptLoad == 5) {
                _img[BOMB_BG] = new Image2("/gfx/bomb_BG.png", 1, 1);
            } else if (_cptLoad == 6) {
                _img[BOMB] = new Image2("/gfx/bomb.png", 4, 1);
            } else if (_cptLoad == 7) {
                _img[BOMB_BOOM] = new Image2("/gfx/bomb_boom.png", 1, 1);
            } else if (_cptLoad == 8) {
                _img[BOMB_NUMBERS] = new Image2("/gfx/bomb_numbers.png", 10, 1);
            } else if (_cptLoad == 9) {
                _img[BOMB_BOARD] = new Image2("/gfx/bomb_board.png", 1, 1);
            } else if (_cptLoad == 10) {
                _img[LIFE] = new Image2("/gfx/bomb_live.png", 1, 1);
            } else {
                Reset_Bomb();
                _loadEnd = true;
                _score = 0;
                _life = 3;
                // tuto
                _notice = 0;
                // _tut[0] is saved, so the bomb tutorial appears once per record.
                if (_tut[0] == 0) {
                    _tutorial = true;
                    _tut[0] = 1;
                } else {
                    _tutorial = false;
                }

            }

        } else {
            _img[BOMB_HUSKY] = null;
            _img[BOMB_POODLE] = null;
            _img[BOMB_LAB] = null;
            _img[BOMB_BATARD] = null;
            _img[BOMB_BG] = null;
            _img[BOMB] = null;
            _img[BOMB_BOOM] = null;
            _img[LIFE] = null;
            _img[BOMB_NUMBERS] = null;
            System.gc();
        }
    }

    /**
     * Loads the cup game one image per call like Load_Bomb; the final step starts the first round
     * with 10 lives, score 0 and a 3-second countdown timed from _begin, and the tutorial the
     * first time.
     */
    void Load_Bonto(boolean loading) {
        if (loading) {

            if (_cptLoad == 1) {
                _img[BONTO_BG] = new Image2("/gfx/menuscreen.png", 1, 1);
            } else if (_cptLoad == 2) {
                _img[BONTO_DOG] = new Image2("/gfx/bonneteau_lab.png", 3, 1);
            } else if (_cptLoad == 3) {
                _img[BONTO_BONE] = new Image2("/gfx/bonneteau_nonos.png", 1, 1);
            } else if (_cptLoad == 4) {
                _img[BONTO_ARROW] = new Image2("/gfx/bonneteau_arrow.png", 7, 1);
            } else if (_cptLoad == 5) {
                _img[BONTO_BULLE] = new Image2("/gfx/bonneteau_bulle.png", 1, 1);
            } else if (_cptLoad == 6) {
                _img[BONTO_HAPPY] = new Image2("/gfx/bonneteau_contenubulles.png", 1, 2);
            } else if (_cptLoad == 7) {
                _img[BONTO_HEART] = new Image2("/gfx/bonneteau_heart.png", 7, 1);
            } else if (_cptLoad == 8) {
                _img[BONTO_GOB] = new Image2("/gfx/bonneteau_gobelet.png", 5, 1);
            } else if (_cptLoad == 9) {
                _img[LIFE] = new Image2("/gfx/bomb_live.png", 1, 1);
            } else if (_cptLoad == 10) {
                _img[BONTO_SHADOW] = new Image2("/gfx/bonneteau_shadow.png", 1, 1);
            } else if (_cptLoad == 11) {
                _img[BOMB_NUMBERS] = new Image2("/gfx/bomb_numbers.png", 10, 1);
            } else if (_cptLoad == 12) {
                _img[BOMB_BOARD] = new Image2("/gfx/bomb_board.png", 1, 1);
            } else {
                Reset_Bonto();
                _loadEnd = true;
                _life = 10;
                _score = 0;
                _countDown = 3;
                _begin = System.currentTimeMillis();
                if (_tut[2] == 0) {
                    _tutorial = true;
                    _tut[2] = 1;
                } else {
                    _tutorial = false;
                }
            }

        } else {
            _img[BONTO_BG] = null;
            _img[BONTO_DOG] = null;
            _img[BONTO_BONE] = null;
            _img[BONTO_ARROW] = null;
            _img[BONTO_BULLE] = null;
            _img[BONTO_HAPPY] = null;
            _img[BONTO_GOB] = null;
            _img[BONTO_HAPPY] = null;
            _img[BONTO_SHADOW] = null;
            System.gc();
        }
    }

    /**
     * Loads the duck game one image per call, including the run, wait and soiled dog images the
     * duck game draws the dog from; the final step calls Reset_Duck and turns the tutorial on the
     * first time.
     */
    void Load_Duck(boolean loading) {
        if (loading) {

            if (_cptLoad == 1) {
                _img[DUCK] = new Image2("/gfx/ducks_duck.png", 6, 1);
            } else if (_cptLoad == 2) {
                _img[DUCK_BG] = new Image2("/gfx/ducks_BG.png", 1, 1);
            } else if (_cptLoad == 3) {
                _img[DUCK_FALL] = new Image2("/gfx/duck_fall.png", 1, 1);
            } else if (_cptLoad == 4) {
                _img[DUCK_FONT] = new Image2("/gfx/ducks_font.png", 1, 1);
            } else if (_cptLoad == 5) {
                _img[DUCK_PAN] = new Image2("/gfx/ducks_pan.png", 1, 1);
            } else if (_cptLoad == 6) {
                _img[DUCK_DOG] = new Image2("/gfx/ducks_dog.png", 3, 1);
            } else if (_cptLoad == 7) {
                _img[DUCK_GUANO] = new Image2("/gfx/duck_guano.png", 1, 1);
            } else if (_cptLoad == 8) {
                _img[DOG_RUN_LEFT] = new Image2("/gfx/dog_run.png", 1, 6);
            } else if (_cptLoad == 9) {
                _img[DOG_RUN_RIGHT] = new Image2("/gfx/dog_run2.png", 1, 6);
            } else if (_cptLoad == 10) {
                _img[DOG_WAIT] = new Image2("/gfx/dog_wait.png", 4, 1);
            } else if (_cptLoad == 11) {
                _img[DOG_GUANO] = new Image2("/gfx/dog_guano.png", 1, 1);
            } else if (_cptLoad == 12) {
                _img[LIFE] = new Image2("/gfx/bomb_live.png", 1, 1);
            } else {
                Reset_Duck();
                _loadEnd = true;
                if (_tut[1] == 0) {
                    _tutorial = true;
                    _tut[1] = 1;
                } else {
                    _tutorial = false;
                }
            }

        } else {
            _img[DUCK] = null;
            _img[DUCK_BG] = null;
            _img[DUCK_FALL] = null;
            _img[DUCK_FONT] = null;
            _img[DUCK_PAN] = null;
            _img[DUCK_DOG] = null;
            _img[DOG_RUN_LEFT] = null;
            _img[DOG_RUN_RIGHT] = null;
            _img[DOG_WALK_STOP] = null;
            _img[DOG_GUANO] = null;
            _img[DUCK_GUANO] = null;
            _img[LIFE] = null;
            System.gc();
        }
    }

    /**
     * Loads the 18 main-screen images one per call; the final step sets the dog's animation and
     * frame to 0 and marks the load done.
     */
    void Load_Game(boolean loading) {
        if (loading) {
            if (_cptLoad == 1) {
                _img[BG] = new Image2("/gfx/bg_game.png", 1, 1);
            } else if (_cptLoad == 2) {
                _img[POINTEUR] = new Image2("/gfx/pointeur.png", 1, 1);
            } else if (_cptLoad == 3) {
                _img[ECUELLE1] = new Image2("/gfx/ecuelle_01.png", 1, 1);
            } else if (_cptLoad == 4) {
                _img[ECUELLE2] = new Image2("/gfx/ecuelle_02.png", 1, 1);
            } else if (_cptLoad == 5) {
                _img[MIAM] = new Image2("/gfx/nourriture.png", 1, 4);
            } else if (_cptLoad == 6) {
                _img[JAUGE] = new Image2("/gfx/jauge.png", 1, 1);
            } else if (_cptLoad == 7) {
                _img[DOG_WAIT] = new Image2("/gfx/dog_wait.png", 4, 1);
            } else if (_cptLoad == 8) {
                _img[DOG_EAT_LEFT] = new Image2("/gfx/dog_eat.png", 1, 2);
            } else if (_cptLoad == 9) {
                _img[DOG_EAT_RIGHT] = new Image2("/gfx/dog_eat2.png", 1, 2);
            } else if (_cptLoad == 10) {
                _img[DOG_SLEEP] = new Image2("/gfx/dog_sleep.png", 2, 1);
            } else if (_cptLoad == 11) {
                _img[DOG_DEAD] = new Image2("/gfx/dog_dead_02.png", 1, 1);
            } else if (_cptLoad == 12) {
                _img[THINK] = new Image2("/gfx/thought.png", 4, 1);
            } else if (_cptLoad == 13) {
                _img[BULLE] = new Image2("/gfx/bulle.png", 1, 1);
            } else if (_cptLoad == 14) {
                _img[HEARTS] = new Image2("/gfx/coeurs.png", 6, 1);
            } else if (_cptLoad == 15) {
                _img[SAD] = new Image2("/gfx/dog_sad.png", 3, 1);
            } else if (_cptLoad == 16) {
                _img[ZZZ] = new Image2("/gfx/zzz.png", 3, 1);
            } else if (_cptLoad == 17) {
                _img[SOUL] = new Image2("/gfx/dog_dead.png", 2, 1);
            } else if (_cptLoad == 18) {
                _img[CROSS] = new Image2("/gfx/cross.png", 6, 1);
            } else {
                _ouaf._anim = NORMAL;
                _ouaf._frame = NORMAL;
                _loadEnd = true;
            }

        } else {
            _img[BG] = null;
            _img[POINTEUR] = null;
            _img[ECUELLE1] = null;
            _img[ECUELLE2] = null;
            _img[JAUGE] = null;
            _img[DOG_WAIT] = null;
            _img[DOG_EAT_LEFT] = null;
            _img[DOG_EAT_RIGHT] = null;
            _img[THINK] = null;
            _img[HEARTS] = null;
            _img[DOG_SLEEP] = null;
            _img[CROSS] = null;
            System.gc();
        }
    }

// *************** M A I N  M E N U **********************
    void Load_Menu(boolean loading) {
        // Loads the single menu background in one call and sets _loadEnd at once, so a menu load
        // takes one step.
        if (loading) {

            _img[MENU] = new Image2("/gfx/menuscreen.png", 1, 1);
            _loadEnd = true;

        } else {

            _img[MENU] = null;
            System.gc();

        }
    }

    // ******** RECORDS PART
    void Load_Records() {
        try {
            byte[] data = new byte[RECORD_SIZE];
            _lang = -1;
            _isMusic = MUSIC_ON;
            _name = "";

            // Record layout: 0 music, 1 language, 2..11 name, 12..16 gauges, 17 age low part, 18
            // weight, 19..22 money digits, 23..122 ten hall names of 10 bytes, 123..132 hall 0
            // ages, 133..135 first-order flags, 136..140 tutorial flags, 141..150 hall 1 ages, 151
            // age high part.
            RecordStore r = RecordStore.openRecordStore("MobiLabRecord", true);
            if (r.getNumRecords() > 0) {
                r.getRecord(1, data, 0);
                _isMusic = data[0];
                _lang = data[1];
                // name letters are stored as offsets from 'A', -1 marks an empty slot
                for (byte i = 0; i < 10; i++) {
                    if (data[2 + i] != -1) {
                        _name += (char) (data[2 + i] + 65);
                    }
                }
                for (byte i = 0; i < 5; i++) {
                    _ouaf._jauges[i] = data[12 + i];
                    // Save_Records caps gauges at 126, so a stored 126, whether the gauge was 126
                    // or higher, loads as 130.
                    if (_ouaf._jauges[i] >= 126) {
                        _ouaf._jauges[i] = 130;
                    }
                }

                // Age is high * 127 + low; 300 is stored as 2 and 46.
                _ouaf._age = data[151] * 127 + data[17];
                _ouaf._weight = data[18];
                // Bytes 1, 2, 3, 4 give 1234.
                _money = data[19] * 1000 + data[20] * 100 + data[21] * 10 + data[22];
                // Hall names use the same letter coding, 10 bytes from 23 + 10 * slot, appended to
                // the empty strings GameInit set.
                for (byte i = 0; i < 10; i++) {
                    for (byte p = 0; p < 10; p++) {
                        if (data[23 + i * 10 + p] != -1) {
                            _records[i] += (char) (data[23 + i * 10 + p] + 65);
                        }
                    }
                }
                for (byte i = 0; i < 10; i++) {
                    // Hall 0 pairs start at 123..131, hall 1 pairs at 141..149, each a high byte
                    // then a low byte.
                    int at = i < 5 ? 123 + i * 2 : 131 + i * 2;
                    _ages[i] = data[at] * 127 + data[at + 1];
                }

                _sitFirst = data[133];
                _standFirst = data[134];
                _sleepFirst = data[135];

                _tut[0] = data[136];
                _tut[1] = data[137];
                _tut[2] = data[138];
                _tut[3] = data[139];
                _tut[4] = data[140];

            } else {
                // Zero-filled record; it is only read back on a later start.
                r.addRecord(data, 0, RECORD_SIZE);
            }
            r.closeRecordStore();
        } catch (Exception e) {
        }
        System.gc();
    }

    /**
     * Loads the walk's 16 images one per call. The final step places the dog at (23, 90) facing
     * right, sets 120 seconds, clears the order, squat and stop counters, picks the squat time,
     * starts the clock and stores the starting love and intelligence for the summary. Unloading
     * frees the walk images and stamps _ouaf._tWalk with the current time.
     */
    void Load_Walk(boolean loading) {
        if (loading) {
            if (_cptLoad == 1) {
                _img[WALK_BG] = new Image2("/gfx/bg_gameC.png", 1, 1);
            } else if (_cptLoad == 2) {
                _img[WALK_DAY] = new Image2("/gfx/bg_gameB.png", 1, 1);
            } else if (_cptLoad == 3) {
                _img[DOG_WALK_LEFT] = new Image2("/gfx/dog_walk.png", 1, 6);
            } else if (_cptLoad == 4) {
                _img[DOG_WALK_RIGHT] = new Image2("/gfx/dog_walk2.png", 1, 6);
            } else if (_cptLoad == 5) {
                _img[DOG_RUN_LEFT] = new Image2("/gfx/dog_run.png", 1, 6);
            } else if (_cptLoad == 6) {
                _img[DOG_RUN_RIGHT] = new Image2("/gfx/dog_run2.png", 1, 6);
            } else if (_cptLoad == 7) {
                _img[DOG_SLEEP] = new Image2("/gfx/dog_sleep.png", 2, 1);
            } else if (_cptLoad == 8) {
                _img[DOG_STAND] = new Image2("/gfx/dog_stand.png", 4, 1);
            } else if (_cptLoad == 9) {
                _img[DOG_WALK_STOP] = new Image2("/gfx/dog_wait_side.png", 2, 1);
            } else if (_cptLoad == 10) {
                _img[THINK] = new Image2("/gfx/thought.png", 4, 1);
            } else if (_cptLoad == 11) {
                _img[BULLE] = new Image2("/gfx/bulle.png", 1, 1);
            } else if (_cptLoad == 12) {
                _img[HEARTS] = new Image2("/gfx/coeurs.png", 6, 1);
            } else if (_cptLoad == 13) {
                _img[SAD] = new Image2("/gfx/dog_sad.png", 3, 1);
            } else if (_cptLoad == 14) {
                _img[DOG_CACA] = new Image2("/gfx/dog_caca.png", 2, 1);
            } else if (_cptLoad == 15) {
                _img[CACA] = new Image2("/gfx/caca.png", 1, 1);
            } else if (_cptLoad == 16) {
                _img[DOG_WAIT] = new Image2("/gfx/dog_wait.png", 4, 1);
            } else {
                _loadEnd = true;
                _ouaf._state = 9;
                _ouaf._dir = DIR_RIGHT;
                _scroll = 0;
                _end = false;
                _lastOrder = 0;
                _ouaf._anim = 1;
                _ouaf._x = 23;
                _ouaf._y = 90;
                _time = 120;
                _ouaf._cptStand = 0;
                _ouaf._cptSlept = 0;
                _ouaf._cptSit = 0;
                _ouaf._cptCaca = 0;
                _cptStop = 0;
                _run = 0;
                _cptOrder = 0;
                // The signed remainder keeps -9..9, so the squat comes after more than 6 to 24
                // seconds of walking.
                _cacaTime = (byte) (_rand.nextInt() % 10);
                // _t starts the one-second walk clock.
                _t = System.currentTimeMillis();
                _beginIntel = _ouaf._jauges[Dog.JAUGE_INTEL];
                _beginLove = _ouaf._jauges[Dog.JAUGE_LOVE];

                if (_tut[3] == 0) {
                    _tutorial = true;
                    _tut[3] = 1;
                } else {
                    _tutorial = false;
                }
            }

        } else {
            _img[WALK_BG] = null;
            _img[WALK_DAY] = null;
            _img[CADRE] = null;
            _img[DOG_CACA] = null;
            _img[DOG_WALK_LEFT] = null;
            _img[DOG_WALK_RIGHT] = null;
            _img[DOG_RUN_LEFT] = null;
            _img[DOG_RUN_RIGHT] = null;
            _img[DOG_SLEEP] = null;
            _img[DOG_STAND] = null;
            _img[DOG_WALK_STOP] = null;
            _img[THINK] = null;
            _img[BULLE] = null;
            _img[HEARTS] = null;
            _img[SAD] = null;
            _img[CACA] = null;
            _img[DOG_WAIT] = null;
            _ouaf._tWalk = System.currentTimeMillis();
            System.gc();
        }
    }

    /**
     * Packs the layout Load_Records reads and overwrites record 1. It opens the store without
     * creating it and writes only if a record exists, so it relies on Load_Records having run at
     * start-up; failures are swallowed and leave the old record.
     */
    void Save_Records() {
        byte[] data = new byte[RECORD_SIZE];
        try {
            RecordStore r = RecordStore.openRecordStore("MobiLabRecord", false);
            if (r.getNumRecords() > 0) {
                data[0] = _isMusic;
                data[1] = _lang;
                for (byte i = 0; i < 10; i++) {
                    // Unused name bytes get -1 so the loader skips them.
                    if (_name.length() > i) {
                        data[2 + i] = (byte) (_name.charAt(i) - 65);
                    } else {
                        data[2 + i] = -1;
                    }
                }
                for (byte i = 0; i < 5; i++) {
                    // Gauges above 126 are saved as 126; the loader turns a stored 126 into 130.
                    if (_ouaf._jauges[i] <= 126) {
                        data[12 + i] = (byte) _ouaf._jauges[i];
                    } else {
                        data[12 + i] = 126;
                    }
                }

                // the age is stored as two bytes like the halls' ages, its high part at 151
                data[17] = (byte) (_ouaf._age % 127);
                data[151] = (byte) (_ouaf._age / 127);
                data[18] = (byte) _ouaf._weight;

                // money is stored digit by digit
                byte m1 = (byte) (_money / 1000);
                // Example: 1234 gives 1, 2, 3 and 4. Money of 10000 or more still round-trips
                // while the thousands fit a byte, since the loader multiplies byte 19 by 1000.
                byte m2 = (byte) ((_money - 1000 * m1) / 100);
                byte m3 = (byte) ((_money - 1000 * m1 - 100 * m2) / 10);
                byte m4 = (byte) (_money % 10);

                data[19] = m1;
                data[20] = m2;
                data[21] = m3;
                data[22] = m4;

                for (byte i = 0; i < 10; i++) {
                    for (byte p = 0; p < 10; p++) {
                        if (_records[i].length() > p) {
                            data[23 + i * 10 + p] = (byte) (_records[i].charAt(p) - 65);
                        } else {
                            data[23 + i * 10 + p] = -1;
                        }
                    }
                }

                // the best ages fill 123..132, the dead dogs' ages follow the flags at 133..140
                for (byte i = 0; i < 10; i++) {
                    int at = i < 5 ? 123 + i * 2 : 131 + i * 2;
                    data[at] = (byte) (_ages[i] / 127);
                    data[at + 1] = (byte) (_ages[i] % 127);
                }

                data[133] = _sitFirst;
                data[134] = _standFirst;
                data[135] = _sleepFirst;

                data[136] = _tut[0];
                data[137] = _tut[1];
                data[138] = _tut[2];
                data[139] = _tut[3];
                data[140] = _tut[4];

                // Only the first record is ever written.
                r.setRecord(1, data, 0, RECORD_SIZE);
            }

            r.closeRecordStore();
        } catch (Exception e) {
        }
        System.gc();
    }

    /**
     * Puts back the screen saved by hideNotify; before any hide _pauseState is 0, S_INTRO, the
     * same as the starting state.
     */
    protected void showNotify() {
        _mainState = _pauseState;
    }

    /**
     * Integer square root by the bit-pair method: q walks the powers of four from 4^8 down, and
     * each step keeps that bit when the remaining x allows it. The result is the floor of the root
     * for x below 4^9 = 262144. Sqrt(10): q = 4 gives ans 4 and x 6, q = 1 gives ans 3, and 3 is
     * returned.
     */
    int Sqrt(int x) {
        int ans = 0;

        for (int q = 1 << 16; q != 0; q >>= 2) {
            int sum = ans + q;

            ans >>= 1;
            if (sum <= x) {
                x -= sum;
                ans += q;
            }
        }

        return ans;
    }

    /**
     * Absolute value; as with Math.abs, the most negative int stays negative.
     */
    int Abs(int a) {
        return a >= 0 ? a : 0 - a;
    }

    /**
     * Runs one game frame: ages the keys, handles the pause key, advances the in-game clock, then
     * lets the branch for _gameState read input, update state and draw. The main screen, walk and
     * mini-games draw through Draw_Game; pause, info, mini-game list and shop draw only their own
     * box. Once _death or _victory is set, only OK, key 5 or soft key 1 is read, and it returns to
     * the menu.
     */
    void Update_Game(Graphics graphics) {
        keyUpdate();

        // Soft key 1 pauses from anywhere except the pause box itself, the mini-game list and the
        // shop, and remembers where to return.
        if (_keyMap[KEY_SOFT1] > 0 && _gameState != G_PAUSE && _gameState != G_PLAY && _gameState != G_BUY) {
            Reset_Valid_Keys();
            _fromState = _gameState;
            _gameState = G_PAUSE;
            _curs = 0;
            return;
        }

        if (!_death && !_victory) {

            if (_gameState != G_PAUSE) {
                // Every 30 s of real time is one in-game hour, and every third hour the dog ages
                // by one, so age grows once per 90 s outside pause.
                if (System.currentTimeMillis() - _dayTime > 30000) {
                    _dayTime = System.currentTimeMillis();
                    _hour++;
                    if (_hour >= 24) {
                        _hour = 0;
                    }
                    _delay = 60000;
                    // _delay halves from the twelfth hour on.
                    if (_hour >= 12) {
                        _delay = 30000;
                    }
                    _cptAge++;
                    if (_cptAge == 3) {
                        _cptAge = 0;
                        _ouaf._age++;
                    }
                }
            }
            switch (_gameState) {
                case G_PAUSE:
                    // Pause box: row 0 resumes, row 1 toggles music, row 2 leaves; the cursor
                    // wraps over 0..2 and moves 40 px per row.
                    graphics.setColor(0x000000);
                    graphics.fillRect(10, 40, 156, 140);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(15, 45, 146, 130);

                    _output.print(graphics, 88, 60, 19, Graphics.VCENTER, 0);

                    // OPTIONS
                    _output.print(graphics, 88, 93, 7, Graphics.VCENTER, 0);
                    _output.print(graphics, 88, 108, 9 + _isMusic, Graphics.VCENTER, 0);
                    // BACK/QUIT
                    if (_fromState == G_MAIN) {
                        _output.print(graphics, 88, 140, 20, Graphics.VCENTER, 0);
                    } else {
                        _output.print(graphics, 88, 140, 6, Graphics.VCENTER, 0);
                    }

                    _img[CURSEUR_G].drawFrame(graphics, 17, 60 + 40 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                    _img[CURSEUR_D].drawFrame(graphics, 122, 60 + 40 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);

                    if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
                        Reset_Direction_Keys();
                        _curs--;
                        if (_curs < 0) {
                            _curs = 2;
                        }

                    } else if (_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                        Reset_Direction_Keys();
                        _curs++;
                        if (_curs > 2) {
                            _curs = 0;
                        }
                    }

                    // Soft key 1 also confirms here; consuming all three keys stops the same press
                    // from reopening the pause box next frame.
                    if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0 || _keyMap[KEY_SOFT1] > 0) {
                        _keyMap[KEY_NUM5] = -1;
                        _keyMap[KEY_OK] = -1;
                        _keyMap[KEY_SOFT1] = -1;
                        if (_curs == 0) {
                            _gameState = _fromState;
                        } else if (_curs == 1) {

                            if (_isMusic == MUSIC_ON) {
                                _isMusic = MUSIC_OFF;
                                _snd.Stop_Music();
                            } else {
                                _isMusic = MUSIC_ON;
                            }
                        } else {
                            // From a walk or mini-game its images are freed first, then
                            // S_LOAD_GAME reloads the main screen from step 0.
                            if (_fromState == G_MAIN) {
                                _mainState = S_LOAD_MENU;
                                _cptLoad = 0;
                            } else {
                                _mainState = S_LOAD_GAME;
                                _cptLoad = 0;
                                if (_fromState == G_WALK) {
                                    Load_Walk(false);
                                } else if (_fromState == G_BOMB) {
                                    Load_Bomb(false);
                                } else if (_fromState == G_BONTO) {
                                    Load_Bonto(false);
                                } else if (_fromState == G_DUCK) {
                                    Load_Duck(false);
                                }
                            }
                        }
                    }

                    break;
                // First frame after loading: switch to the main screen, reset pointer, bowls and
                // dog, then run the main screen in the same frame.
                case G_INIT:
                    _gameState = G_MAIN;
                    Reset_Data();
                    // falls through to the main screen

                case G_MAIN:
                    if (!_tutorial) {
                        // UP
                        if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
                            // Eight slots, 0..7, wrapping both ways.
                            _pointeur--;
                            if (_pointeur < 0) {
                                _pointeur = 7;
                            }
                            // a sleeping dog only allows info, play and walk
                            if (_ouaf._sleep) {
                                // Up from 3 lands on 2 and is pushed to 0; up from 5 lands on 4
                                // and is pushed to 3; up from 0 wraps to 7 and is pushed to 5.
                                if (_pointeur == 2 || _pointeur == 1) {
                                    _pointeur = 0;
                                } else if (_pointeur == 4) {
                                    _pointeur = 3;
                                } else if (_pointeur == 6 || _pointeur == 7) {
                                    _pointeur = 5;
                                }
                            }
                        } // DOWN
                        else if (_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                            _pointeur++;

                            if (_pointeur > 7) {
                                _pointeur = 0;
                            }

                            // Down skips the same slots: 0 goes to 3, 3 to 5, and 5 wraps to 0.
                            if (_ouaf._sleep) {
                                if (_pointeur == 2 || _pointeur == 1) {
                                    _pointeur = 3;
                                } else if (_pointeur == 4) {
                                    _pointeur = 5;
                                } else if (_pointeur == 6 || _pointeur == 7) {
                                    _pointeur = 0;
                                }
                            }
                        }

                        // Direction keys are consumed every frame, so holding one moves one slot
                        // per press.
                        Reset_Direction_Keys();

                        // pointer position
                        _pointY = 9 + 22 * _pointeur;

                        // The pointer sways: x goes 130..134 for _cptMain % 8 of 0..4, then 132,
                        // 131, 130 for 5..7.
                        _wobble = _cptMain % 8;
                        if (_wobble <= 4) {
                            _pointX = 130 + _wobble;
                        } else {
                            _pointX = 137 - _wobble;
                        }

                        // ACTION
                        if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                            // Each slot's action; food, drink and heal open the shop with the
                            // matching flag set.
                            switch (_pointeur) {
                                case INFO:
                                    _gameState = G_INFO;
                                    _info = 0;
                                    break;

                                case FOOD:
                                    _buyFood = true;
                                    _gameState = G_BUY;
                                    break;
                                case DRINK:
                                    _buyDrink = true;
                                    _gameState = G_BUY;
                                    break;
                                case PLAY:
                                    _gameState = G_PLAY;
                                    _cptMsg = 0;
                                    break;
                                case HEAL:
                                    _buyMedik = true;
                                    _gameState = G_BUY;
                                    break;
                                // Walking loads its own images; the return skips this frame's
                                // drawing.
                                case WALK:
                                    _mainState = S_LOAD_MINIGAMES;
                                    _gameState = G_WALK;
                                    _cptLoad = 0;
                                    return;
                                case STROKE:
                                    // Love +5 only if more than a minute passed since the previous
                                    // stroke press, rewarded or not: presses at 0 s, 40 s and 90 s
                                    // reward only the first, because each press restarts the wait.
                                    // _strokes starts at 0, so the first stroke always counts.
                                    if (System.currentTimeMillis() - _strokes > 60000) {
                                        _ouaf._jauges[Dog.JAUGE_LOVE] += 5;
                                        _cptHearts = 1;
                                        _cptDelta = 1;
                                        _delta[Dog.JAUGE_LOVE] = 5;
                                    }
                                    _strokes = System.currentTimeMillis();
                                    break;
                                // SHOUT
                                case 7:
                                    // Shouting costs 10 love with no wait.
                                    _ouaf._jauges[Dog.JAUGE_LOVE] -= 10;
                                    _cptBeuh = 1;
                                    _cptDelta = 1;
                                    _delta[Dog.JAUGE_LOVE] = -10;
                                    break;
                                default:
                                    break;
                            }
                            _curs = 0;

                            Reset_Valid_Keys();
                        }
                        // The flash counter advances only here, so changes made in a mini-game
                        // flash once the main screen is back.
                        if (_cptDelta > 0) {
                            _cptDelta++;
                            if (_cptDelta > 30) {
                                _cptDelta = 0;
                                for (byte i = 0; i < 5; i++) {
                                    _delta[i] = 0;
                                }
                            }
                        }

                        // UPDATE DOG
                        _ouaf.Update();
                    } else {
                        // While the tutorial box is open the dog is not updated; OK closes it.
                        if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                            Reset_Valid_Keys();
                            _tutorial = false;
                            _begin = System.currentTimeMillis();
                        }
                    }
                    Draw_Game(graphics);

                    break;

                // Two-page info box; OK, key 5 or soft key 1 turns to the second page, then
                // returns to the main screen.
                case G_INFO:
                    // DRAW FRAME
                    graphics.setColor(0x000000);
                    graphics.fillRect(5, 5, SCR_W - 10, SCR_H - 10);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(10, 10, SCR_W - 20, SCR_H - 20);

                    // DRAW DOG
                    _img[DOG_WAIT].drawFrame(graphics, 88, 15, 0, Graphics.VCENTER);

                    // NAME
                    _output.print(graphics, 88 - _name.length() * 6, 60, _name, 0);
                    // The second page lists each gauge as value / Dog.JAUGE_MAX.
                    if (_info != 0) {
                        _output.print(graphics, 15, 85, 38, 0);
                        _output.print(graphics, 15, 105, 41, 0);
                        _output.print(graphics, 15, 125, 44, 0);
                        _output.print(graphics, 15, 145, 43, 0);
                        _output.print(graphics, 15, 165, 42, 0);

                        for (byte i = 0; i < 5; i++) {
                            _output.printValue(graphics, 100, 85 + 20 * i, _ouaf._jauges[i], 1);
                            _output.print(graphics, 117, 85 + 20 * i, "/", 1);
                            _output.printValue(graphics, 125, 85 + 20 * i, Dog.JAUGE_MAX, 1);
                        }
                    } else {
                        // AGE
                        _output.printValue(graphics, 60, 100, _ouaf._age > 12 ? _ouaf._age % 12 : _ouaf._age, Graphics.TOP | Graphics.LEFT, 0);
                        _output.print(graphics, 80, 100, 67, Graphics.TOP | Graphics.LEFT, 1);
                        // Ages above 12 are split into _age / 12 and _age % 12 with two labels, so
                        // 30 shows 2 and 6; 12 or less shows the age alone.
                        if (_ouaf._age > 12) {
                            _output.printValue(graphics, 60, 85, _ouaf._age / 12, Graphics.TOP | Graphics.LEFT, 0);
                            _output.print(graphics, 80, 85, 66, Graphics.TOP | Graphics.LEFT, 1);
                        }
                        // WEIGHT
                        _output.printValue(graphics, 60, 125, _ouaf._weight, Graphics.TOP | Graphics.LEFT, 0);
                        _output.print(graphics, 80, 125, 68, Graphics.TOP | Graphics.LEFT, 1);
                        _output.print(graphics, 88, 150, 69, Graphics.TOP | Graphics.VCENTER, 1);
                        _output.print(graphics, 70, 165, _money + " $", 0);
                    }

                    if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0 || _keyMap[KEY_SOFT1] > 0) {
                        if (_info == 0) {
                            _info++;
                        } else {
                            _gameState = G_MAIN;
                        }

                        Reset_Valid_Keys();
                    }
                    break;

                // Walk: a squat in progress blocks everything else; otherwise the arrows scroll
                // the scene, and once the dog has stood still for more than 10 frames keys 7, 8
                // and 9 give orders and keys 2 and 1 reward or punish the answer.
                case G_WALK:
                    _scrollLeft = false;
                    _scrollRight = false;
                    if (!_end && !_tutorial) {
                        //CHECK Caca
                        if (_ouaf._cptCaca > 0) {
                            // During the squat the dog plays the squat image with its facing as
                            // frame; this branch does not advance the walk clock, and the squat
                            // ends 3 s after _t.
                            _ouaf._anim = DOG_CACA - DOG_WAIT;
                            _ouaf._frame = _ouaf._dir;

                            _ouaf._cptCaca++;
                            if (System.currentTimeMillis() - _t > 3000) {
                                _ouaf._cptCaca = 0;
                                _ouaf._caca = false;
                            }
                        } else {
                            // _cptStop counts frames since a direction key was last held.
                            _cptStop++;
                            if (_keyMap[KEY_NUM4] > 0 || _keyMap[KEY_LEFT] > 0) {
                                // Left moves the scene right: 2 px walking, 4 px running. A run
                                // starts when the key is pressed again 2 to 10 frames after the
                                // previous press, a double tap; holding the key never starts one,
                                // since each held frame sets _cptStop back to 0.
                                _scroll += 2 * (_run + 1);
                                _scrollLeft = true;
                                if (_run == 0 && _cptStop > 1 && _cptStop <= 10) {
                                    _run = 1;
                                }
                                _cptStop = 0;
                            } else if (_keyMap[KEY_NUM6] > 0 || _keyMap[KEY_RIGHT] > 0) {
                                _scroll -= 2 * (_run + 1);
                                _scrollRight = true;
                                if (_run == 0 && _cptStop > 1 && _cptStop <= 10) {
                                    _run = 1;
                                }
                                _cptStop = 0;
                            } else if (_cptStop <= 10) {
                                // keep walking slowly for a moment after the key is released
                                _run = 0;
                                // The coast follows the dog's facing, continuing the last move for
                                // up to 10 frames.
                                if (_ouaf._dir == DIR_LEFT) {
                                    _scroll += 2;
                                    _scrollLeft = true;
                                } else if (_ouaf._dir == DIR_RIGHT) {
                                    _scroll -= 2;
                                    _scrollRight = true;
                                }
                            } else if (_cptStop > 10 && (_ouaf._cptStand == 0 && _ouaf._cptSit == 0 && _ouaf._cptSlept == 0)) {
                                // Orders need the timer idle and no sit, stand or sleep under way.
                                // Each calls _ouaf.Obey and succeeds at its own threshold: sit
                                // Obey(2) >= 10, stand Obey(3) >= 14, sleep Obey(2) >= 16. A first
                                // success sets the matching first flag to 1.
                                if (_cptOrder == 0 && _keyMap[KEY_NUM7] > 0) { // COMMAND SIT
                                    _cptOrder = 1;
                                    _keyMap[KEY_NUM7] = -1;
                                    if (_ouaf.Obey(2) >= 10) {
                                        _ouaf._cptSit = 1;
                                        _lastOrder = 1;
                                        if (_sitFirst == 0) {
                                            _sitFirst = 1;
                                        }
                                    } else {
                                        _lastOrder = -1;
                                    }
                                } // COMMAND STAND
                                else if (_cptOrder == 0 && _keyMap[KEY_NUM8] > 0) {
                                    _cptOrder = 1;
                                    _keyMap[KEY_NUM8] = -1;
                                    if (_ouaf.Obey(3) >= 14) {
                                        _ouaf._cptStand = 1;
                                        _lastOrder = 1;
                                        if (_standFirst == 0) {
                                            _standFirst = 1;
                                        }
                                    } else {
                                        _lastOrder = -1;
                                    }
                                } // COMMAND SLEEP
                                else if (_cptOrder == 0 && _keyMap[KEY_NUM9] > 0) {
                                    _cptOrder = 1;
                                    _keyMap[KEY_NUM9] = -1;
                                    if (_ouaf.Obey(2) >= 16) {
                                        _ouaf._cptSlept = 1;
                                        _lastOrder = 1;
                                        if (_sleepFirst == 0) {
                                            _sleepFirst = 1;
                                        }
                                    } else {
                                        _lastOrder = -1;
                                    }
                                } // REWARD
                                else if (_cptOrder > 0 && _keyMap[KEY_NUM2] > 0) {
                                    _keyMap[KEY_NUM2] = -1;
                                    // Rewarding an obeyed order gives intelligence +2 and love +2,
                                    // plus a one-time bonus for each first flag still at 1 (sit
                                    // +3, stand +5, sleep +7), which then moves to 2; rewarding a
                                    // refusal gives intelligence -1 and love +1.
                                    if (_lastOrder == 1) {
                                        _ouaf._jauges[Dog.JAUGE_INTEL] += 2;
                                        _ouaf._jauges[Dog.JAUGE_LOVE] += 2;
                                        if (_sitFirst == 1) {
                                            _ouaf._jauges[Dog.JAUGE_INTEL] += 3;
                                            _sitFirst = 2;
                                        }
                                        if (_standFirst == 1) {
                                            _ouaf._jauges[Dog.JAUGE_INTEL] += 5;
                                            _standFirst = 2;
                                        }
                                        if (_sleepFirst == 1) {
                                            _ouaf._jauges[Dog.JAUGE_INTEL] += 7;
                                            _sleepFirst = 2;
                                        }
                                        _cptIntel = 1;
                                        _cptHearts = 1;
                                    } else if (_lastOrder == -1) {
                                        _ouaf._jauges[Dog.JAUGE_INTEL] -= 1;
                                        _ouaf._jauges[Dog.JAUGE_LOVE] += 1;
                                        _cptBeuh = 1;
                                    }
                                    // Clearing _lastOrder makes a second reward or punishment for
                                    // the same order do nothing.
                                    _lastOrder = 0;
                                } // PUNISH
                                else if (_cptOrder > 0 && _keyMap[KEY_NUM1] > 0) {
                                    _keyMap[KEY_NUM1] = -1;
                                    // Punishing a refusal gives intelligence +1; punishing an
                                    // obeyed order gives intelligence -1 and love -2.
                                    if (_lastOrder == -1) {
                                        _ouaf._jauges[Dog.JAUGE_INTEL] += 1;
                                        _cptIntel = 1;
                                    } else if (_lastOrder == 1) {
                                        _ouaf._jauges[Dog.JAUGE_INTEL] -= 1;
                                        _ouaf._jauges[Dog.JAUGE_LOVE] -= 2;
                                        _cptBeuh = 1;
                                    }
                                    _lastOrder = 0;
                                }
                            }
                            // Squat trigger: needs _ouaf._caca, no squat yet, and more than
                            // _cacaTime + 15 seconds walked; _cacaTime -3 means after 12 seconds,
                            // once _time is below 108. _t doubles as the squat start, which the
                            // drawing also reads.
                            if (_ouaf._caca && (_ouaf._cptCaca == 0) && (120 - _time > _cacaTime + 15)) {
                                _ouaf._cptCaca = 1;
                                _t = System.currentTimeMillis();
                            }

                            // Wraps at a full tile width, where the scene looks the same.
                            if (_scroll <= -SCROLL_MAX) {
                                _scroll = 0;
                            } else if (_scroll >= SCROLL_MAX) {
                                _scroll = 0;
                            }
                            // Key 3 ends the walk early.
                            if (_keyMap[KEY_NUM3] > 0) {
                                _keyMap[KEY_NUM3] = -1;
                                _end = true;
                            }
                            // One-second clock; reaching 0 ends the walk.
                            if (System.currentTimeMillis() - _t >= 1000) {
                                _t = System.currentTimeMillis();
                                _time--;
                                if (_time == 0) {
                                    _end = true;
                                }
                            }
                            // UPDATE DOG
                            _ouaf.Update();
                        }
                        // Soft key 2 reopens the walk help, which pauses the walk until OK.
                        if (_keyMap[KEY_SOFT2] > 0) {
                            _keyMap[KEY_SOFT2] = -1;
                            _tutorial = true;
                        }
                    } else if (_end) {
                        // OK or soft key 1 on the summary frees the walk images, applies the
                        // changes and starts reloading the main screen.
                        if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_SOFT1] > 0 || _keyMap[KEY_OK] > 0) {
                            Reset_Valid_Keys();

                            _mainState = S_LOAD_GAME;
                            Load_Walk(false);
                            _cptLoad = 0;
                            // The love and intelligence changes are taken before the walk's fixed
                            // changes are applied.
                            _delta0 = _ouaf._jauges[Dog.JAUGE_LOVE] - _beginLove;
                            _delta1 = _ouaf._jauges[Dog.JAUGE_INTEL] - _beginIntel;
                            // Must match the +7, -30 and -15 lines of the walk summary.
                            _ouaf._jauges[Dog.JAUGE_HEALTH] += 7;
                            _ouaf._jauges[Dog.JAUGE_HUNGER] -= 30;
                            _ouaf._jauges[Dog.JAUGE_THIRST] -= 15;
                            _cptDelta = 1;
                            _delta[Dog.JAUGE_LOVE] = (byte) _delta0;
                            _delta[Dog.JAUGE_INTEL] = (byte) _delta1;
                            _delta[Dog.JAUGE_HEALTH] = 7;
                            _delta[Dog.JAUGE_HUNGER] = -30;
                            _delta[Dog.JAUGE_THIRST] = -15;
                            // Returns so this frame does not draw the walk with images just
                            // released.
                            return;
                        }
                    } else if (_tutorial && (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0)) {
                        Reset_Valid_Keys();
                        _tutorial = false;
                        _begin = System.currentTimeMillis();
                    }
                    Draw_Game(graphics);

                    break;
                // MINI-GAME SELECTION
                case G_PLAY:
                    // Mini-game list: rows 0..2 are the three games (texts 35..37), row 3 goes
                    // back; the selected row uses font 0.
                    graphics.setColor(0x000000);
                    graphics.fillRect(10, 40, 156, 140);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(15, 45, 146, 130);

                    for (byte i = 0; i < 4; i++) {
                        int font = 1;
                        if (_curs == i) {
                            font = 0;
                        }
                        if (i < 3) {
                            _output.print(graphics, 88, 65 + 25 * i, 35 + i, Graphics.VCENTER, font);
                        } else {
                            _output.print(graphics, 88, 65 + 25 * i, 6, Graphics.VCENTER, font);
                        }
                    }
                    _img[CURSEUR_G].drawFrame(graphics, 10, 65 + 25 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                    _img[CURSEUR_D].drawFrame(graphics, 129, 65 + 25 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);

                    // Locked-game message (texts 121..123) for 30 frames.
                    if (_cptMsg > 0) {
                        graphics.setClip(0, 0, SCR_W, SCR_H);
                        graphics.setColor(0x000000);
                        graphics.fillRect(20, 60, 136, 100);
                        graphics.setColor(0xFFFFFF);
                        graphics.fillRect(25, 65, 126, 90);
                        for (byte i = 0; i < 3; i++) {
                            _output.print(graphics, 88, 80 + 20 * i, 121 + i, Graphics.VCENTER, 1);
                        }
                    }

                    if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
                        Reset_Direction_Keys();
                        _curs--;
                        if (_curs < 0) {
                            _curs = 3;
                        }
                    } else if (_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                        Reset_Direction_Keys();
                        _curs++;
                        if (_curs > 3) {
                            _curs = 0;
                        }
                    }
                    // Choices are ignored while the message shows. The duck game needs
                    // intelligence INTEL_DUCK (35), the cup game INTEL_BONTO (60); the bomb game
                    // is always open.
                    if (_cptMsg == 0 && (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0)) {
                        Reset_Valid_Keys();
                        if (_curs == 0) {
                            _mainState = S_LOAD_MINIGAMES;
                            _gameState = G_BOMB;
                            _cptLoad = 0;
                        } else if (_curs == 1) {
                            if (_ouaf._jauges[Dog.JAUGE_INTEL] >= INTEL_DUCK) {
                                _mainState = S_LOAD_MINIGAMES;
                                _gameState = G_DUCK;
                                _cptLoad = 0;
                            } else {
                                _cptMsg = 1;
                            }
                        } else if (_curs == 2) {
                            if (_ouaf._jauges[Dog.JAUGE_INTEL] >= INTEL_BONTO) {
                                _mainState = S_LOAD_MINIGAMES;
                                _gameState = G_BONTO;
                                _cptLoad = 0;
                            } else {
                                _cptMsg = 1;
                            }
                        } else {
                            _gameState = G_MAIN;
                        }
                    } else if (_keyMap[KEY_SOFT2] > 0) {
                        _keyMap[KEY_SOFT2] = -1;
                        _gameState = G_MAIN;
                    }

                    // The message counter advances once per frame and clears after 30.
                    if (_cptMsg > 0) {
                        _cptMsg++;
                        if (_cptMsg > 30) {
                            _cptMsg = 0;
                        }
                    }

                    break;
                // SHOP
                case G_BUY:

                    // Shop: two items of the chosen kind and a back row; offset picks both the
                    // price pair and the text pair, 0 food, 2 drink, 4 medicine.
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0x000000);
                    graphics.fillRect(10, 20, 156, 180);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(15, 25, 146, 170);
                    int offset = 0;
                    if (_buyDrink) {
                        offset = 2;
                    } else if (_buyMedik) {
                        offset = 4;
                    }

                    for (byte i = 0; i < 3; i++) {
                        int font = 1;
                        if (_curs == i) {
                            font = 0;
                        }

                        if (i < 2) {
                            _output.print(graphics, 88, 65 + 40 * i, 45 + i + offset, Graphics.VCENTER, font);
                            // Drink row 1 reads _prices[3], 35.
                            _output.print(graphics, 65, 80 + 40 * i, _prices[i + offset] + " $", font);
                        } else {
                            _output.print(graphics, 88, 72 + 40 * i, 6, Graphics.VCENTER, font);
                        }
                    }

                    _output.print(graphics, 60, 40, _money + " $", 0);

                    _img[CURSEUR_G].drawFrame(graphics, 10, 70 + 40 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                    _img[CURSEUR_D].drawFrame(graphics, 129, 70 + 40 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);

                    if (_keyMap[KEY_NUM2] > 0 || _keyMap[KEY_UP] > 0) {
                        Reset_Direction_Keys();
                        _curs--;
                        if (_curs < 0) {
                            _curs = 2;
                        }
                    } else if (_keyMap[KEY_NUM8] > 0 || _keyMap[KEY_DOWN] > 0) {
                        Reset_Direction_Keys();
                        _curs++;
                        if (_curs > 2) {
                            _curs = 0;
                        }
                    }
                    // Row 2 leaves without buying. A purchase needs enough money; otherwise
                    // nothing happens and the shop stays open.
                    if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                        Reset_Valid_Keys();
                        if (_curs == 2) {
                            _gameState = G_MAIN;
                            _buyFood = false;
                            _buyDrink = false;
                            _buyMedik = false;
                            return;
                        }
                        if (_buyFood) {
                            // Food and drink replace the bowl contents with row + 1.
                            if (_money >= _prices[_curs]) {
                                _food = (byte) (_curs + 1);
                                _money -= _prices[_curs];
                                _gameState = G_MAIN;
                                _buyFood = false;
                            }
                        } else if (_buyDrink) {
                            if (_money >= _prices[_curs + 2]) {
                                _drink = (byte) (_curs + 1);
                                _money -= _prices[_curs + 2];
                                _gameState = G_MAIN;
                                _buyDrink = false;
                            }
                        } else if (_buyMedik) {
                            // Medicine heals at once, row 0 +25 health for 25 and row 1 +50 for
                            // 50, and flashes the gain and the cross.
                            if (_money >= _prices[_curs + 4]) {
                                _money -= _prices[_curs + 4];
                                _gameState = G_MAIN;
                                _buyMedik = false;
                                _ouaf._jauges[Dog.JAUGE_HEALTH] += 25 * (_curs + 1);
                                _delta[Dog.JAUGE_HEALTH] = 25 * (_curs + 1);
                                _cptDelta = 1;
                                _cptCross = 1;
                            }
                        }
                    } else if (_keyMap[KEY_SOFT2] > 0) {
                        _keyMap[KEY_SOFT2] = -1;
                        _gameState = G_MAIN;
                        _buyFood = false;
                        _buyDrink = false;
                        _buyMedik = false;
                    }

                    break;
                // Bomb game: every _speed frames the bomb moves one path step around four dogs; on
                // pass 1 the player's dog must be mid-throw when the pass ends or the bomb blows
                // there. Separately, a fuse starts after _limit seconds, and when its 5-second
                // countdown ends it blows up the dog the bomb is at. Each blast costs a life and
                // restarts the path; the score carries over.
                case G_BOMB:
                    if (!_end && !_tutorial) {
                        // Steps wait while the bomb drops in, during the opening countdown and
                        // while the message is open.
                        if (!_bombFall && !_beginning && _cptMsg == 0 && _cptMain % _speed == 0) {
                            _cptPass++;

                            // The help message opens on step 5 of pass 1 only while _notice is 1,
                            // so once per load; _msgStart times how long it stays open.
                            if (_cptPass == 5 && _pass == 1) {
                                _notice++;
                                if (_notice <= 1) {
                                    _cptMsg = 1;
                                    _msgStart = System.currentTimeMillis();
                                }
                            }

                            // At step 7 the pass ends. On pass 1 it succeeds only if _animDogs[2]
                            // is above 0 then: a press on step 4, 5 or 6 leaves it at 3, 2 or 1,
                            // while a press on step 3 has run back to 0 by step 6.
                            if (_cptPass == 7) {
                                if (_pass == 1) {
                                    if (_animDogs[2] > 0) {
                                        _passSuccess = true;
                                    } else {
                                        _passSuccess = false;
                                    }
                                }
                                // A successful pass 1 scores 5; passes wrap from 3 back to 0.
                                if (_pass != 1 || (_pass == 1 && _passSuccess)) {
                                    if (_pass == 1) {
                                        _score += 5;
                                    }
                                    _cptPass = 0;
                                    _pass++;
                                    _pass %= 4;
                                } else {
                                    // A failed catch blows up dog 2.
                                    _boom = true;
                                    _cptBoom = 0;
                                    _boomed = 2;
                                }
                            }

                            // The thrower's pose is rebuilt each step: all but dog 2 go idle, and
                            // on steps 4..6 dog (pass + 1) % 4 shows frames 1..3, except on pass 1
                            // where the player animates dog 2.
                            for (byte i = 0; i < 4; i++) {
                                if (i != 2) {
                                    _animDogs[i] = 0;
                                }
                            }
                            if (_cptPass >= 4) {
                                if (_pass != 1) {
                                    _animDogs[(_pass + 1) % 4] = (byte) (_cptPass - 3);
                                }
                            }
                            if ((_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) && _animDogs[2] == 0 && _pass == 1) {
                                _keyMap[KEY_NUM5] = -1;
                                _keyMap[KEY_OK] = -1;
                                _animDogs[2] = 1;
                            } else if (_animDogs[2] > 0) {
                                _animDogs[2]++;
                                if (_animDogs[2] == 4) {
                                    _animDogs[2] = 0;
                                }
                            }
                        } else if (_bombFall && !_beginning) {
                            // Drop-in after the opening countdown: the bomb falls 20 px a frame
                            // from 200 px above the first step (y 82), and the first dog poses at
                            // y 42 and 62; -118 plus multiples of 20 hits both values exactly, so
                            // the 200-px start offset must stay a multiple of 20.
                            if (_bombY == BOMB_POS[_pass * 3 + 1] - 40) {
                                _animDogs[0] = 2;
                            } else if (_bombY == BOMB_POS[_pass * 3 + 1] - 20) {
                                _animDogs[0] = 2;
                            }

                            if (_bombY < BOMB_POS[_pass * 3 + 1] - 20) {
                                _bombY += 20;
                            } else {
                                _bombFall = false;
                                _animDogs[0] = 3;
                            }
                        } else if (_cptMsg > 0 && _keyMap[KEY_NUM5] > 0) {
                            // Key 5 closes the message and sets _animDogs[2] to 1 as a press
                            // would.
                            _keyMap[KEY_NUM5] = -1;
                            _cptMsg = 0;
                            _animDogs[2] = 1;
                            // the time spent reading the message does not count
                            _t += System.currentTimeMillis() - _msgStart;
                        }

                        if (_cptMsg == 0) {
                            // Speed-ups and the fuse share _t: after 10 s at speed 3 the step
                            // interval drops to 2 frames, and after 20 s from _t at speed 2 to 1;
                            // otherwise, after _limit seconds a 5-second countdown starts and _t
                            // restarts.
                            if (System.currentTimeMillis() - _t > 10000 && _speed == 3
                                    || System.currentTimeMillis() - _t > 20000 && _speed == 2) {
                                _speed--;
                            } else if (System.currentTimeMillis() - _t > _limit * 1000) {
                                _countDown = 5;
                                _t = System.currentTimeMillis();
                                _begin = System.currentTimeMillis();
                            }
                        }

                        // The countdown steps once a second. At 0 it ends the opening if that is
                        // running; otherwise it blows up the dog holding the bomb.
                        if (_countDown > 0 && System.currentTimeMillis() - _begin > 1000) {
                            _countDown--;
                            if (_countDown == 0) {
                                if (!_beginning) {
                                    _boom = true;
                                    _cptBoom = 0;
                                    // The dog hit comes from pass and step: pass 0 before step 3
                                    // or pass 3 from step 4 is dog 0; pass 1 before 3 or pass 0
                                    // from 4 is dog 1; pass 2 before 3 or pass 1 from 4 is dog 2;
                                    // anything else, such as pass 2 at step 5, is dog 3.
                                    if (_pass == 0 && _cptPass < 3 || _pass == 3 && _cptPass >= 4) {
                                        _boomed = 0;
                                    } else if (_pass == 1 && _cptPass < 3 || _pass == 0 && _cptPass >= 4) {
                                        _boomed = 1;
                                    } else if (_pass == 2 && _cptPass < 3 || _pass == 1 && _cptPass >= 4) {
                                        _boomed = 2;
                                    } else {
                                        _boomed = 3;
                                    }
                                }
                                _beginning = false;
                            }
                            _begin = System.currentTimeMillis();
                        }
                        // BOOM MANAGEMENT
                        if (_boom) {
                            // The blast shows for 30 frames with the hit dog on frame 4, then a
                            // life is lost and the path restarts; with no life left the summary
                            // follows.
                            _cptBoom++;
                            if (_boomed >= 0 && _boomed <= 3) {
                                _animDogs[_boomed] = 4;
                            }
                            if (_cptBoom > 30) {
                                _boom = false;
                                _life--;
                                if (_life > 0) {
                                    Reset_Bomb();
                                } else {
                                    Reset_Bomb();
                                    _end = true;
                                }
                            }
                        }
                    } else if (_end) {
                        // Summary confirmed: the bomb results are applied and must match the
                        // numbers Draw_Game shows.
                        if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                            Reset_Valid_Keys();
                            // Intelligence gain is a tenth of the score, at most 10: score 35
                            // gives 3, score 140 gives 10.
                            _delta0 = _score / 10;
                            if (_delta0 > 10) {
                                _delta0 = 10;
                            }

                            _ouaf._jauges[Dog.JAUGE_INTEL] += _delta0;
                            _ouaf._jauges[Dog.JAUGE_HUNGER] -= 8;
                            _ouaf._jauges[Dog.JAUGE_THIRST] -= 8;
                            _cptDelta = 1;
                            _delta[Dog.JAUGE_INTEL] = (byte) _delta0;
                            _delta[Dog.JAUGE_HUNGER] = -8;
                            _delta[Dog.JAUGE_THIRST] = -8;
                            _money += _score / 5;
                            _mainState = S_LOAD_GAME;
                            Load_Bomb(false);
                            _cptLoad = 0;
                            return;
                        }
                    } else if (_tutorial && (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0)) {
                        Reset_Valid_Keys();
                        _tutorial = false;
                        _begin = System.currentTimeMillis();
                    }
                    Draw_Game(graphics);
                    break;
                // Duck game: the dog moves between three lanes to catch a duck that gets shot and
                // falls while another duck drops guano; catches score, guano hits cost a life, and
                // it ends at 0 lives or after 90 seconds.
                case G_DUCK:
                    if (!_end && !_tutorial) {
                        // A soiled or catching dog cannot move.
                        if (_guanoDog == 0 && _cptCatch == 0) {
                            // A value of exactly 2 is the first frame after the press, and the
                            // keys are consumed right after, so each press moves one lane and a
                            // press made while the dog was soiled is never acted on.
                            if (_keyMap[KEY_LEFT] == 2 || _keyMap[KEY_NUM4] == 2) {
                                if (_pos > 0) {
                                    _pos--;
                                    _ouaf._dir = DIR_LEFT;
                                }
                            } else if (_keyMap[KEY_RIGHT] == 2 || _keyMap[KEY_NUM6] == 2) {
                                if (_pos < 2) {
                                    _pos++;
                                    _ouaf._dir = DIR_RIGHT;
                                }
                            }
                            Reset_Direction_Keys();
                            // Slides 10 px a frame toward the lane; lanes 60 apart land exactly on
                            // the target.
                            if (_ouaf._x > DOG_X[_pos]) {
                                _ouaf._x -= 10;
                                _moving = true;
                            } else if (_ouaf._x < DOG_X[_pos]) {
                                _ouaf._x += 10;
                                _moving = true;
                            } else {
                                _moving = false;
                            }
                        }

                        // The catch animation steps every other frame through 1..3, then ends.
                        if (_cptCatch > 0 && _cptMain % 2 == 0) {
                            _cptCatch++;
                            if (_cptCatch > 3) {
                                _cptCatch = 0;
                            }
                        }

                        // DUCK 1
                        _duck1[0] -= _speedX;
                        // Both ducks fly left at _speedX and re-enter at DUCK_INIT; at speed 5
                        // from 200 they pass exactly over each lane (30, 90, 150), which the
                        // equality tests below need.
                        if (_duck1[0] <= DUCK_END) {
                            _duck1[0] = DUCK_INIT;
                        }
                        // A drop happens once the guano counter is past _guanoFreq and the first
                        // duck is over lane _guanoX; each drop makes the next one come 5 frames
                        // sooner while _guanoFreq is above 40.
                        if (_cptGuano > _guanoFreq && _duck1[0] == DOG_X[_guanoX]) {
                            _guano = true;
                            _guanoY = _duck1[1] + 30;
                            if (_guanoFreq > 40) {
                                _guanoFreq -= 5;
                            }

                        }

                        if (!_fall) {
                            _duck2[0] -= _speedX;
                            if (_duck2[0] <= DUCK_END) {
                                _duck2[0] = DUCK_INIT;
                            }
                            // The shot on the second duck works the same way, with _shootFreq
                            // shrinking while above 10.
                            if (_cptShoot > _shootFreq && _duck2[0] == DOG_X[_shootX]) {
                                _fall = true;
                                _cptFall = 1;
                                if (_shootFreq > 10) {
                                    _shootFreq -= 5;
                                }
                            }
                        } else {

                            _cptFall++;
                            _duck2[1] += _speedY;

                            // The ground test comes first: reaching _ouaf._y - 30 is a miss.
                            // Between _ouaf._y - 60 and that, a dog standing exactly in the lane
                            // catches it. With the dog at y 206 and fall speed 5 from y 25, the
                            // duck is catchable at y 150 through 175, six frames.
                            if (_duck2[1] >= _ouaf._y - 30) {
                                _fall = false;
                                // A missed or caught duck comes back 120 px behind the first duck
                                // at flight height.
                                _duck2[0] = _duck1[0] + 120;
                                _duck2[1] = DUCK_Y;
                                _cptFall = 0;
                                _cptShoot = 0;
                            } else if (_duck2[1] >= _ouaf._y - 60 && _ouaf._x == DOG_X[_shootX]) {
                                _fall = false;
                                _score++;
                                _duck2[0] = _duck1[0] + 120;
                                _duck2[1] = DUCK_Y;
                                _cptCatch = 1;
                                _cptFall = 0;
                                _cptShoot = 0;
                            }
                        }

                        // DUCK ANIM
                        if (_cptMain % 2 == 0) {
                            _duckFrame++;
                            _duckFrame %= 6;
                        }

                        if (_guano) {
                            _guanoY += _speedY;
                            // Guano falls at the same speed; it misses at _ouaf._y - 30 and,
                            // between _ouaf._y - 60 and that, hits a dog within 10 px of its lane,
                            // costing a life and soiling the dog.
                            if (_guanoY >= _ouaf._y - 30) {
                                _guano = false;
                                _cptGuano = 0;
                            } else if (_guanoY >= _ouaf._y - 60 && _ouaf._x >= DOG_X[_guanoX] - 10 && _ouaf._x <= DOG_X[_guanoX] + 10) {
                                _guano = false;
                                _guanoDog = 1;
                                _life--;
                                _cptGuano = 0;
                                if (_life == 0) {
                                    _end = true;
                                }
                            }
                        }

                        _cptGuano++;
                        // The lane for the next drop is picked when the counter reaches
                        // _guanoFreq; Math.abs turns the signed remainder into 0..2.
                        if (_cptGuano == _guanoFreq) {
                            _guanoX = Math.abs(_rand.nextInt() % 3);
                        }
                        if (_guanoDog > 0) {
                            _guanoDog++;
                            if (_guanoDog > 10) {
                                _guanoDog = 0;
                            }
                        }

                        _cptShoot++;
                        if (_cptShoot == _shootFreq) {
                            _shootX = Math.abs(_rand.nextInt() % 3);
                        }
                        // TIMER
                        if (System.currentTimeMillis() - _t >= 1000) {
                            _t = System.currentTimeMillis();
                            _time--;
                            // From 30 seconds left, ducks and guano fall 8 px a frame, so the
                            // catch window holds fewer frames.
                            if (_time <= 30) {
                                _speedY = 8;
                            }
                            if (_time == 0) {
                                _end = true;
                            }
                        }

                        // UPDATE DOG
                        _ouaf.Update();
                    } else if (_end) {
                        // Summary confirmed: love + score / 3, intelligence + score / 8, hunger,
                        // thirst and health -8, money + 3 * score / 2; these must match
                        // Draw_Game's summary.
                        if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                            Reset_Valid_Keys();
                            _ouaf._jauges[Dog.JAUGE_LOVE] += _score / 3;
                            _ouaf._jauges[Dog.JAUGE_INTEL] += _score / 8;
                            _ouaf._jauges[Dog.JAUGE_HUNGER] -= 8;
                            _ouaf._jauges[Dog.JAUGE_THIRST] -= 8;
                            _ouaf._jauges[Dog.JAUGE_HEALTH] -= 8;
                            _cptDelta = 1;
                            _delta[Dog.JAUGE_LOVE] = (byte) (_score / 3);
                            _delta[Dog.JAUGE_INTEL] = (byte) (_score / 8);
                            _delta[Dog.JAUGE_HUNGER] = -8;
                            _delta[Dog.JAUGE_THIRST] = -8;
                            _delta[Dog.JAUGE_HEALTH] = -8;
                            _money += _score * 3 / 2;
                            _mainState = S_LOAD_GAME;
                            Load_Duck(false);
                            _cptLoad = 0;
                            return;
                        }
                    } else if (_tutorial && (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0)) {
                        Reset_Valid_Keys();
                        _tutorial = false;
                        _begin = System.currentTimeMillis();
                    }
                    Draw_Game(graphics);
                    break;
                // Cup game: after a countdown the bone is hidden under one cup, the cups are
                // swapped _moveMax times and the player picks a column. Each of the 10 rounds
                // costs a life, and a correct pick scores 11 minus the lives held during that
                // round.
                case G_BONTO:
                    if (!_end && !_tutorial) {
                        // The countdown branch draws and returns, so nothing else runs until it
                        // ends.
                        if (_countDown > 0) {
                            if (System.currentTimeMillis() - _begin > 1000) {
                                _countDown--;
                                _begin = System.currentTimeMillis();
                            }
                            Draw_Game(graphics);
                            return;
                        }
                        if (_beginning) {
                            // Opening: every other frame _cptBegin grows; at 10..14 the bone cup
                            // plays frames 0..4 while the bone rises 3 px a step, 15 px in all,
                            // and at 20 shuffling starts.
                            if (_cptMain % 2 == 0) {

                                _cptBegin++;
                                if (_cptBegin >= 10 && _cptBegin <= 14) {
                                    _gobAnim[_gob] = _cptBegin - 10;
                                    _boneY -= 3;
                                } else if (_cptBegin == 20) {
                                    _beginning = false;
                                    _moving = true;
                                    _endMove = false;
                                    _cptMove = 0;
                                }
                            }

                        } else if (_moving) {

                            // fewer lives left means faster and more shuffles
                            switch (_life) {
                                case 1:
                                    _speedGob = 15;
                                    _moveMax = 15;
                                    break;
                                case 2:
                                    _speedGob = 15;
                                    _moveMax = 10;
                                    break;
                                case 3:
                                    _speedGob = 15;
                                    _moveMax = 5;
                                    break;
                                case 4:
                                    _speedGob = 10;
                                    _moveMax = 15;
                                    break;
                                case 5:
                                    _speedGob = 10;
                                    _moveMax = 10;
                                    break;
                                case 6:
                                    _speedGob = 10;
                                    _moveMax = 5;
                                    break;
                                case 7:
                                    _speedGob = 5;
                                    _moveMax = 20;
                                    break;
                                case 8:
                                    _speedGob = 5;
                                    _moveMax = 15;
                                    break;
                                case 9:
                                    _speedGob = 5;
                                    _moveMax = 10;
                                    break;
                                case 10:
                                    _speedGob = 5;
                                    _moveMax = 5;
                                    break;
                                default:
                                    break;
                            }

                            // Each swap picks two distinct columns in ascending order, then finds
                            // the cups standing there by their exact x.
                            if (_nbMove < _moveMax) {
                                if (_cptMove == 0) {
                                    _tempX = Math.abs(_rand.nextInt() % 3);
                                    _tempY = _tempX;
                                    // Redraws until the second column differs from the first.
                                    while (_tempY == _tempX) {
                                        _tempY = Math.abs(_rand.nextInt() % 3);
                                    }
                                    // Swaps without a temporary so _tempX holds the left column: 2
                                    // and 0 become 0 and 2.
                                    if (_tempY < _tempX) {
                                        _tempX += _tempY;
                                        _tempY = _tempX - _tempY;
                                        _tempX -= _tempY;
                                    }
                                    _gobA = 0;
                                    _gobB = 0;
                                    for (byte i = 0; i < 3; i++) {
                                        // Between swaps every cup sits on GOB_X1 + 60 * column, so
                                        // this equality finds them.
                                        if (_gobX[i] == GOB_X1 + 60 * _tempX) {
                                            _gobA = i;
                                        }
                                        if (_gobX[i] == GOB_X1 + 60 * _tempY) {
                                            _gobB = i;
                                        }
                                    }
                                }

                                // _tempX and _tempY are picked only on the first step of a swap
                                // and stay fixed until it ends.
                                Move_Gobs(_tempX, _tempY);
                                if (_endMove) {
                                    _nbMove++;
                                    _endMove = false;
                                    _cptMove = 0;
                                }

                            } else {
                                // Shuffling done: the arrow starts on column 0.
                                _moving = false;
                                _choose = true;
                                _chosen = 0;
                            }
                        } else if (_choose) {

                            // Left and right move the arrow over the three columns, wrapping; OK
                            // lifts the cup in that column.
                            if (_cptDisc == 0) {
                                if (_keyMap[KEY_NUM4] > 0 || _keyMap[KEY_LEFT] > 0) {
                                    Reset_Direction_Keys();
                                    _chosen--;
                                    if (_chosen < 0) {
                                        _chosen = 2;
                                    }
                                } else if (_keyMap[KEY_NUM6] > 0 || _keyMap[KEY_RIGHT] > 0) {
                                    Reset_Direction_Keys();
                                    _chosen++;
                                    if (_chosen > 2) {
                                        _chosen = 0;
                                    }
                                } else if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                                    Reset_Valid_Keys();
                                    _cptDisc = 1;
                                    _dog = 2;
                                    byte lifted = 0;
                                    // Finds which cup stands in the chosen column; _gob is a cup
                                    // index, so the bone is found only if that same cup was
                                    // picked.
                                    for (byte i = 0; i < 3; i++) {
                                        if (_gobX[i] == GOB_X1 + _chosen * 60) {
                                            lifted = i;
                                        }
                                    }
                                    _gobAnim[lifted] = 0;

                                    // A hit moves the bone under the lifted cup's x and shows the
                                    // found face.
                                    if (_gob == lifted) {
                                        _discover = true;
                                        _boneX = _gobX[lifted];
                                        _dog = 1;
                                    }

                                }
                            } else {
                                // The result shows for 30 frames; then the score is added if
                                // found, a life is spent, and a new round starts or the game ends.
                                _cptDisc++;
                                if (_cptDisc > 30) {
                                    if (_discover) {
                                        // 1 point in the first round with 10 lives, 10 in the last
                                        // with 1.
                                        _score += 11 - _life;
                                    }
                                    _life--;
                                    if (_life > 0) {
                                        Reset_Bonto();
                                    } else {
                                        _end = true;
                                    }
                                }
                            }
                        }
                    } else if (_end) {
                        if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                            Reset_Valid_Keys();
                            // Summary confirmed: intelligence + score / 4, thirst and health -8,
                            // money + score, matching Draw_Game's summary.
                            _ouaf._jauges[Dog.JAUGE_INTEL] += _score / 4;
                            _ouaf._jauges[Dog.JAUGE_THIRST] -= 8;
                            _ouaf._jauges[Dog.JAUGE_HEALTH] -= 8;
                            _cptDelta = 1;
                            _delta[Dog.JAUGE_INTEL] = (byte) (_score / 4);
                            _delta[Dog.JAUGE_THIRST] = -8;
                            _delta[Dog.JAUGE_HEALTH] = -8;
                            _money += _score;
                            _mainState = S_LOAD_GAME;
                            Load_Bonto(false);
                            _cptLoad = 0;
                            return;
                        }
                    } else if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                        Reset_Valid_Keys();
                        _tutorial = false;
                        _begin = System.currentTimeMillis();
                    }
                    Draw_Game(graphics);
                    break;
                default:
                    break;
            }
            // Overlay counters advance every other frame and clear themselves: hearts and cross
            // after 6, sad face and thought after 20.
            if (_cptHearts > 0 && _cptMain % 2 == 0) {
                _cptHearts++;
                if (_cptHearts > 6) {
                    _cptHearts = 0;
                }
            }
            if (_cptCross > 0 && _cptMain % 2 == 0) {
                _cptCross++;
                if (_cptCross > 6) {
                    _cptCross = 0;
                }
            }
            if (_cptBeuh > 0 && _cptMain % 2 == 0) {
                _cptBeuh++;
                if (_cptBeuh > 20) {
                    _cptBeuh = 0;
                }
            }
            if (_cptIntel > 0 && _cptMain % 2 == 0) {
                _cptIntel++;
                if (_cptIntel > 20) {
                    _cptIntel = 0;
                }
            }
        } else {
            // After death or victory only these keys are read; the menu load then records the dog
            // in a hall.
            if (_keyMap[KEY_SOFT1] > 0 || _keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
                Reset_Valid_Keys();
                _mainState = S_LOAD_MENU;
                _cptLoad = 0;
            }
        }
    }

    /**
     * Prepares the main screen: pointer on slot 0 at its slot position (130, 9), empty bowls, shop
     * flags off and _strokes at 0 so the first stroke counts, then _ouaf.Reset.
     */
    void Reset_Data() {
        _action = -1;
        _pointeur = 0;
        _pointX = 130;
        _pointY = 9;
        _buyFood = false;
        _buyDrink = false;
        _buyMedik = false;
        _food = 0;
        _drink = 0;
        _strokes = 0;

        _ouaf.Reset();
    }

    /**
     * Starts a life in the bomb game: dogs idle, a 3-second opening countdown, a new fuse delay,
     * the bomb 200 px above the first step and dropping, pass 0 at step speed 3, no message and no
     * hit dog.
     */
    void Reset_Bomb() {

        for (byte i = 0; i < 4; i++) {
            _animDogs[i] = 0;
        }

        _begin = System.currentTimeMillis();
        _t = System.currentTimeMillis();
        _countDown = 3;
        // 20 plus a remainder of -9..9 gives 11 to 29 seconds.
        _limit = (byte) (20 + _rand.nextInt() % 10);

        _beginning = true;
        _end = false;
        _boom = false;
        _bombFall = true;
        _passSuccess = false;
        _pass = 0;
        _bombX = BOMB_POS[0];
        _bombY = BOMB_POS[0 + 1] - 200;
        _bombZ = 3;
        _cptPass = 0;
        _speed = 3;
        _cptMsg = 0;
        _boomed = -1;
    }

    /**
     * Ages every key once per frame, before any handler reads _keyMap. Handlers test > 0 for held
     * and == 2 for the first frame after a press, and consume a key by writing -1. Because
     * keyPressed writes 1 only on a new press, a consumed key stays off until it is released and
     * pressed again. Example: a press reads 2 one frame later and 3 the frame after.
     */
    void keyUpdate() {
        // pressed keys count up to 21, released keys go -1, -2, then 0
        for (byte i = 0; i < NB_KEY; i++) {
            if (_keyMap[i] > 0 && _keyMap[i] < 21) {
                _keyMap[i]++;
            } else if (_keyMap[i] == -1) {
                _keyMap[i] = -2;
            } else if (_keyMap[i] == -2) {
                _keyMap[i] = 0;
            }
        }
    }

    /**
     * Advances the current swap by one step: cup _gobA moves right and _gobB left by _speedGob *
     * _amplitude, one rising and the other sinking for the first half, then the reverse. For each
     * of the three speeds steps times speed is 60 (12 × 5, 6 × 10, 4 × 15), so adjacent cups trade
     * places exactly, the outer pair at amplitude 2 moves 120, and the vertical moves cancel out.
     * _speedGob must be 5, 10 or 15, or _endMove is never set.
     */
    void Move_Gobs(int a, int b) {
        _cptMove++;
        if (a == 0 && b == 2) {
            _amplitude = 2;
        } else {
            _amplitude = 1;
        }
        _gobX[_gobA] += _speedGob * _amplitude;
        _gobX[_gobB] -= _speedGob * _amplitude;

        if (_speedGob == 5) {
            if (_cptMove <= 6) {
                _gobY[_gobA] -= 4;
                _gobY[_gobB] += 4;
            } else {
                _gobY[_gobA] += 4;
                _gobY[_gobB] -= 4;
            }
            if (_cptMove == 12) {
                _endMove = true;
            }
        } else if (_speedGob == 10) {
            if (_cptMove <= 3) {
                _gobY[_gobA] -= 8;
                _gobY[_gobB] += 8;
            } else {
                _gobY[_gobA] += 8;
                _gobY[_gobB] -= 8;
            }
            if (_cptMove == 6) {
                _endMove = true;
            }
        } else if (_speedGob == 15) {
            if (_cptMove <= 2) {
                _gobY[_gobA] -= 12;
                _gobY[_gobB] += 12;
            } else {
                _gobY[_gobA] += 12;
                _gobY[_gobB] -= 12;
            }
            if (_cptMove == 4) {
                _endMove = true;
            }

        }

    }

    /**
     * Consumes all eight direction keys, arrows and 2, 4, 6, 8, so one press acts once.
     */
    void Reset_Direction_Keys() {
        _keyMap[KEY_UP] = -1;
        _keyMap[KEY_DOWN] = -1;
        _keyMap[KEY_LEFT] = -1;
        _keyMap[KEY_RIGHT] = -1;
        _keyMap[KEY_NUM2] = -1;
        _keyMap[KEY_NUM8] = -1;
        _keyMap[KEY_NUM4] = -1;
        _keyMap[KEY_NUM6] = -1;
    }

    /**
     * Consumes the confirm keys, 5 and OK, and both soft keys.
     */
    void Reset_Valid_Keys() {
        _keyMap[KEY_NUM5] = -1;
        _keyMap[KEY_OK] = -1;
        _keyMap[KEY_SOFT1] = -1;
        _keyMap[KEY_SOFT2] = -1;
    }

    /**
     * Starts a duck game: 3 lives, score 0, the dog in lane 0 at y 206 facing right, ducks 120 px
     * apart entering from the right, 90 seconds on the clock.
     */
    void Reset_Duck() {
        _life = 3;
        _score = 0;
        _moving = false;
        _pos = 0;
        _ouaf._x = DOG_X[_pos];
        _ouaf._y = 206;
        _ouaf._dir = DIR_RIGHT;
        _speedX = 5;
        _speedY = 5;
        _cptShoot = 0;
        _fall = false;
        _cptFall = 0;
        _shootFreq = 60;
        _duck1[0] = DUCK_INIT;
        _duck1[1] = DUCK_Y;
        _duck2[0] = 120 + DUCK_INIT;
        _duck2[1] = DUCK_Y;
        _duckFrame = 0;
        _guano = false;
        // 140 plus a remainder of -39..39: the first drop waits 101 to 179 frames.
        _guanoFreq = 140 + (_rand.nextInt() % 40);
        _cptGuano = 0;
        _guanoDog = 0;
        _cptCatch = 0;
        _time = 90;
        _t = System.currentTimeMillis();
        _end = false;
    }

    /**
     * Starts a cup round: cups back in columns 0, 1, 2 with frame 4, the bone under a random cup
     * at y 80, and the opening restarted with no swaps done.
     */
    void Reset_Bonto() {
        _end = false;
        _dog = 0;
        _gobX[0] = GOB_X1;
        _gobX[1] = GOB_X2;
        _gobX[2] = GOB_X3;
        for (byte i = 0; i < 3; i++) {
            _gobY[i] = GOB_Y;
            _gobAnim[i] = 4;
        }
        // Math.abs turns the signed remainder into 0..2.
        _gob = (byte) Math.abs(_rand.nextInt() % 3);
        _boneX = _gobX[_gob];
        _boneY = 80;
        _beginning = true;
        _moving = false;
        _choose = false;
        _cptBegin = 0;
        _discover = false;
        _cptDisc = 0;
        _nbMove = 0;
    }

    /**
     * Runs one menu frame: ages the keys, turns OK or key 5, soft key 1 and soft key 2 into the
     * one-frame flags _ok, _next and _back (at most one per frame, in that order), draws the menu
     * background, then lets the page in _menuState draw and react. Most pages treat soft key 1
     * like OK and soft key 2 as back.
     */
    void Update_Menu(Graphics graphics) {
        keyUpdate();

        // The intro images are no longer needed once the menu runs.
        if (_media != null) {
            _media = null;
            _intro = null;
        }
        _ok = false;
        _next = false;
        _back = false;

        // END OK
        if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
            _keyMap[KEY_NUM5] = -1;
            _keyMap[KEY_OK] = -1;
            _ok = true;

        } // NEXT PRESSED
        else if (_keyMap[KEY_SOFT1] > 0) {
            _keyMap[KEY_SOFT1] = -1;
            _next = true;
        } // RETURN PRESSED
        else if (_keyMap[KEY_SOFT2] > 0) {
            _keyMap[KEY_SOFT2] = -1;
            _back = true;
        }

        _img[MENU].draw(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);

// *************************** M A I N  M E N U *****************************
        switch (_menuState) {
            // MAIN MENU
            case M_MAIN:
                // UP
                if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
                    // Six entries, 0..5, wrapping both ways; the keys are consumed below every
                    // frame, so one press moves one step.
                    _curs--;
                    if (_curs < 0) {
                        _curs = 5;
                    }
                } // DOWN
                else if (_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                    _curs++;

                    if (_curs > 5) {
                        _curs = 0;
                    }
                }
                Reset_Direction_Keys();

                // DRAW MENU
                for (byte i = 0; i < 6; i++) {
                    // The selected entry uses font 0, the others font 1 (texts 0..5).
                    int font = 1;
                    if (_curs == i) {
                        font = 0;
                    }
                    _output.print(graphics, 88, 90 + 20 * i, i, Graphics.VCENTER, font);
                }

                // DRAW CURSOR
                _img[CURSEUR_G].drawFrame(graphics, 10, 88 + 20 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                _img[CURSEUR_D].drawFrame(graphics, 130, 88 + 20 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);

                // DRAW MENU SELECTED
                switch (_curs) {
                    // PLAY
                    case 0:
                        if (_ok || _next) {

                            // Play: with no dog name go to name entry for a new dog, otherwise ask
                            // whether to continue.
                            if (_name == null || _name.length() == 0) {
                                _menuState = M_CHOOSE_NAME;

                                _curs = 0;
                                _valid = 0;
                                Init_Data();
                            } else {
                                _menuState = M_RESTART;
                            }

                        }
                        break;
                    case 1:
                        if (_ok || _next) {
                            _menuState = M_HELP;
                            _help = 0;
                            _curs = 0;
                        }
                        break;
                    case 2:
                        if (_ok || _next) {
                            _menuState = M_OPTIONS;
                            _curs = 0;
                        }
                        break;
                    // HALL OF FAME
                    case 3:
                        if (_ok || _next) {
                            _menuState = M_SCORES;
                        }

                        // Set every frame the cursor is on this entry, so the scores page always
                        // opens on hall 0.
                        _hall = 0;
                        break;
                    case 4:
                        // CREDITS
                        if (_ok || _next) {
                            _menuState = M_CREDITS;
                            _credits = 0;
                        }
                        break;
                    // QUIT
                    case 5:
                        if (_ok || _next) {
                            // The run loop sees S_EXIT, saves and ends the app.
                            _mainState = S_EXIT;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Help pages by _help code: 0 is an index of four topics (texts 73..76); 10 and 11,
            // 20, 30 and 31 are text pages; 40 is a sub-index of three (texts 77..79) leading to
            // pages 41..43.
            case M_HELP:
                if (_help == 0) {
                    _output.print(graphics, BACK_X, BACK_Y, 6, Graphics.TOP | Graphics.RIGHT, 1);
                    for (byte i = 0; i < 4; i++) {
                        int font = 1;
                        if (_curs == i) {
                            font = 0;
                        }
                        _output.print(graphics, 88, 100 + 25 * i, 73 + i, Graphics.VCENTER, font);
                    }
                    _img[CURSEUR_G].drawFrame(graphics, 0, 100 + 25 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                    _img[CURSEUR_D].drawFrame(graphics, 139, 100 + 25 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);

                    if (_keyMap[KEY_NUM2] > 0 || _keyMap[KEY_UP] > 0) {
                        Reset_Direction_Keys();
                        _curs--;
                        if (_curs < 0) {
                            _curs = 3;
                        }
                    } else if (_keyMap[KEY_NUM8] > 0 || _keyMap[KEY_DOWN] > 0) {
                        Reset_Direction_Keys();
                        _curs++;
                        if (_curs > 3) {
                            _curs = 0;
                        }
                    }

                } else if (_help == 10) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 16; i++) {
                        _output.print(graphics, 88, 2 + 13 * i, 80 + i, Graphics.VCENTER, 1);
                    }
                } else if (_help == 11) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 6; i++) {
                        _output.print(graphics, 88, 15 + 20 * i, 156 + i, Graphics.VCENTER, 1);
                    }
                } else if (_help == 20) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 14; i++) {
                        _output.print(graphics, 88, 10 + 14 * i, 96 + i, Graphics.VCENTER, 1);
                    }
                } else if (_help == 30) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 5; i++) {
                        _output.print(graphics, 88, 10 + 15 * i, 110 + i, Graphics.VCENTER, 1);
                    }
                    for (byte i = 0; i < 4; i++) {
                        _output.print(graphics, 88, 90 + 15 * i, 167 + i, Graphics.VCENTER, 1);
                    }
                } else if (_help == 31) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 7; i++) {
                        _output.print(graphics, 88, 25 + 20 * i, 171 + i, Graphics.VCENTER, 1);
                    }
                } else if (_help == 40) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    _output.print(graphics, BACK_X, BACK_Y, 6, Graphics.TOP | Graphics.RIGHT, 1);
                    for (byte i = 0; i < 6; i++) {
                        _output.print(graphics, 88, 10 + 14 * i, 115 + i, Graphics.VCENTER, 1);
                    }
                    for (byte i = 0; i < 3; i++) {
                        int font = 1;
                        if (_curs == i) {
                            font = 0;
                        }
                        _output.print(graphics, 88, 115 + 20 * i, 77 + i, Graphics.VCENTER, font);
                    }
                    _img[CURSEUR_G].drawFrame(graphics, 0, 115 + 20 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                    _img[CURSEUR_D].drawFrame(graphics, 139, 115 + 20 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                    if (_keyMap[KEY_NUM2] > 0 || _keyMap[KEY_UP] > 0) {
                        Reset_Direction_Keys();
                        _curs--;
                        if (_curs < 0) {
                            _curs = 2;
                        }
                    } else if (_keyMap[KEY_NUM8] > 0 || _keyMap[KEY_DOWN] > 0) {
                        Reset_Direction_Keys();
                        _curs++;
                        if (_curs > 2) {
                            _curs = 0;
                        }
                    }
                } else if (_help == 41) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 8; i++) {
                        _output.print(graphics, 88, 20 + 18 * i, 127 + i, Graphics.VCENTER, 1);
                    }

                } else if (_help == 42) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 8; i++) {
                        _output.print(graphics, 88, 20 + 18 * i, 138 + i, Graphics.VCENTER, 1);
                    }

                } else if (_help == 43) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, SCR_W, SCR_H);

                    for (byte i = 0; i < 8; i++) {
                        _output.print(graphics, 88, 20 + 18 * i, 146 + i, Graphics.VCENTER, 1);
                    }

                }

                if (_ok || _next) {
                    if (_help == 0) {
                        // From the index, row r opens page (r + 1) * 10: row 3 gives 40.
                        _help = (byte) ((_curs + 1) * 10);
                        _curs = 0;
                    } else if (_help == 10) {
                        _help = 11;
                    } else if (_help == 30) {
                        _help = 31;
                    } else if (_help == 40) {
                        // Sub-index row 1 opens 42.
                        _help = (byte) (40 + _curs + 1);
                    } else if (_help > 40) {
                        _help = 40;
                    } else {
                        _help = 0;
                    }
                } else if (_back) {
                    // Back climbs one level: 41..43 go to 40, other pages to the index, the index
                    // to the main menu.
                    if (_help > 40) {
                        _help = 40;
                    } else if (_help > 0) {
                        _help = 0;
                    } else {
                        _menuState = M_MAIN;
                        _curs = 0;
                    }
                }
                break;
            // SCORES
            case M_SCORES: {
                // Shows the five names of hall _hall, or text 72 when all are empty; OK or soft
                // key 1 goes from hall 0 to hall 1, and OK on hall 1 or back returns to the main
                // menu.
                _output.print(graphics, BACK_X, BACK_Y, 6, Graphics.TOP | Graphics.RIGHT, 1);

                _output.print(graphics, 88, 90, 70 + _hall, Graphics.VCENTER, 0);
                byte empty = 1;
                for (byte i = 0; i < 5; i++) {
                    if (_records[i + _hall * 5].length() > 0) {
                        empty = 0;
                    }

                }

                if (empty == 0) {
                    for (byte i = 0; i < 5; i++) {
                        if (_records[i + _hall * 5].length() > 0) {
                            _output.print(graphics, 60, 110 + 15 * i, _records[i + _hall * 5], 1);
                        }

                    }
                } else {
                    _output.print(graphics, 88, 120, 72, Graphics.VCENTER, 1);
                }
                if ((_ok || _next) && _hall == 0) {
                    _hall++;
                } else if ((_ok && _hall == 1) || _back) {
                    _menuState = M_MAIN;
                    _curs = 0;
                }
                break;
            }
// ********* O P T I O N S
            case M_OPTIONS:
                // Options: row 0 music (text 7 and the on/off label), row 1 language (text 11);
                // any vertical key flips the row.
                _output.print(graphics, BACK_X, BACK_Y, 6, Graphics.TOP | Graphics.RIGHT, 1);
                if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                    Reset_Direction_Keys();
                    _curs = (byte) (1 - _curs);
                }
                _font = _curs;
                _output.print(graphics, 88, 110, 7, Graphics.VCENTER, _font);
                _output.print(graphics, 88, 130, 9 + _isMusic, Graphics.VCENTER, _font);
                _output.print(graphics, 88, 160, 11, Graphics.VCENTER, 1 - _font);
                _img[CURSEUR_G].drawFrame(graphics, 15, 110 + 50 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                _img[CURSEUR_D].drawFrame(graphics, 125, 110 + 50 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);

                // OK BUTTON
                if (_ok || _next) {
                    if (_curs == 0) {
                        // Turning music on sets _curMusic so paint starts the menu music at the
                        // end of this frame.
                        if (_isMusic == MUSIC_ON) {
                            _isMusic = MUSIC_OFF;
                            _snd.Stop_Music();
                        } else {
                            _isMusic = MUSIC_ON;
                            _curMusic = SND_MENU;
                        }
                    } else {
                        // The flag sheet is loaded only for the language page and freed when it
                        // closes.
                        _img[FLAGS] = new Image2("/gfx/flags.png", 2, 6);
                        _menuState = M_CHOOSE_LANG;
                    }
                } else if (_back) {
                    _menuState = M_MAIN;
                    _curs = 0;
                }
                break;
// ********** C R E D I T S
            case M_CREDITS:

                // Two credit pages; OK or soft key 1 moves to the second and then to the main
                // menu, back leaves at once.
                if (_credits == 1) {
                    _output.print(graphics, BACK_X, BACK_Y, 6, Graphics.TOP | Graphics.RIGHT, 1);
                }
                if (_credits == 0) {
                    for (byte i = 0; i < 2; i++) {
                        _output.print(graphics, 88, 90 + 55 * i, 12 + i * 2, Graphics.VCENTER, 0);
                        _output.print(graphics, 88, 110 + 55 * i, 13 + i * 2, Graphics.VCENTER, 1);
                    }
                } else {
                    _output.print(graphics, 88, 90, 16, Graphics.VCENTER, 0);
                    _output.print(graphics, 88, 110, 17, Graphics.VCENTER, 1);
                    _output.print(graphics, 88, 140, 124, Graphics.VCENTER, 0);
                    _output.print(graphics, 88, 160, 125, Graphics.VCENTER, 1);
                    _output.print(graphics, 88, 175, 126, Graphics.VCENTER, 1);
                }
                if ((_ok || _next) && _credits == 1) {
                    _menuState = M_MAIN;
                    _curs = 0;
                } else if ((_ok || _next) && _credits == 0) {
                    _credits = 1;
                } else if (_back) {
                    _menuState = M_MAIN;
                    _curs = 0;
                }
                break;

// ************* C H O O S E  L A N G U A G E
            case M_CHOOSE_LANG:
                // Six languages, 0..5, wrapping; the keys are consumed every frame.
                if (_keyMap[KEY_NUM2] > 0 || _keyMap[KEY_UP] > 0) {
                    _lang--;
                    if (_lang < 0) {
                        _lang = 5;
                    }
                } else if (_keyMap[KEY_NUM8] > 0 || _keyMap[KEY_DOWN] > 0) {
                    _lang++;
                    if (_lang > 5) {
                        _lang = 0;
                    }
                }
                Reset_Direction_Keys();

                // Draw FLAGS cursor
                for (byte i = 0; i < 6; i++) {
                    // Frame i * 2 is the highlighted flag of language i, 1 + i * 2 the plain one.
                    if (_lang == i) {
                        _img[FLAGS].drawFrame(graphics, 88, 75 + i * 22, i * 2, Graphics.VCENTER);
                    } else {
                        _img[FLAGS].drawFrame(graphics, 88, 75 + i * 22, 1 + i * 2, Graphics.VCENTER);
                    }
                }

                // OK, soft key 1 or soft key 2 all confirm the shown language.
                if (_ok || _next || _back) {
                    // coming from the options menu, otherwise first start
                    if (_output != null) {
                        _output = null;
                        _menuState = M_OPTIONS;
                    } else {
                        _menuState = M_SOUND_START;
                    }
                    // A new text renderer for the chosen language replaces the old one.
                    _output = new MultiOutPut(SCR_W, SCR_H, _lang);

                    _img[FLAGS] = null;
                    System.gc();
                }
                break;

// ************** R E S T A R T

            case M_RESTART:
                // Restart prompt: row 0 (text 25) continues the saved dog, row 1 (text 26) starts
                // a new one through name entry.
                _output.print(graphics, BACK_X, BACK_Y, 6, Graphics.TOP | Graphics.RIGHT, 1);
                if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                    Reset_Direction_Keys();
                    _curs = (byte) (1 - _curs);
                }
                _font = _curs;
                _output.print(graphics, 88, 110, 25, Graphics.VCENTER, _font);
                _output.print(graphics, 88, 140, 26, Graphics.VCENTER, 1 - _font);
                _img[CURSEUR_G].drawFrame(graphics, 0, 110 + 30 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                _img[CURSEUR_D].drawFrame(graphics, 140, 110 + 30 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);

                if (_ok || _next) {
                    if (_curs == 0) {
                        _mainState = S_LOAD_GAME;
                        _cptLoad = 0;
                    } else {
                        _menuState = M_CHOOSE_NAME;
                        _curs = 0;
                        _valid = 0;
                        Init_Data();
                    }

                } else if (_back) {
                    _curs = 0;
                    _menuState = M_MAIN;
                }
                break;
            // Name entry on a 7-wide letter grid; OK adds a letter, deletes or finishes, soft key
            // 1 finishes at once, and finishing opens a yes/no box where row 0 starts the game and
            // row 1 returns to editing; back leaves for the main menu.
            case M_CHOOSE_NAME: {
                _output.print(graphics, BACK_X, BACK_Y, 6, Graphics.TOP | Graphics.RIGHT, 1);
                _output.print(graphics, 1, 206, "OK", 1);

                _output.print(graphics, 88, 90, 30, Graphics.VCENTER, 0);
                byte k;

                int i = 0;
                int j = 0;
                int ch = 65;
                // letter grid, 7 per row
                for (k = 0; k < 26; k++) {
                    // Letter k sits at column k % 7, row k / 7: M, k 12, is column 5, row 1.
                    i = k % 7;
                    j = k / 7;
                    _output.printChar(graphics, 10 + 20 * i, 110 + 16 * j, (char) ch, 1);
                    ch++;
                }
                _output.print(graphics, 111, 158, "=", 1);
                _output.print(graphics, 130, 158, "End", 1);
                if (_valid == 0) {
                    if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
                        Reset_Direction_Keys();
                        // Up and down move a whole row.
                        _curs -= 7;
                    } else if (_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                        Reset_Direction_Keys();
                        _curs += 7;
                    } else if (_keyMap[KEY_LEFT] > 0 || _keyMap[KEY_NUM4] > 0) {
                        Reset_Direction_Keys();
                        _curs--;
                    } else if (_keyMap[KEY_RIGHT] > 0 || _keyMap[KEY_NUM6] > 0) {
                        Reset_Direction_Keys();
                        _curs++;
                    }

                    // 26 letters, then delete (26) and end (27)
                    _curs %= 28;
                    // Java keeps the sign of %, so any negative cursor lands on 27: up from 3
                    // gives -4, then 27. Down from 22 gives 29, then 1.
                    if (_curs < 0) {
                        _curs = 27;
                    }
                    // Cell of the cursor; 26 falls at column 5, row 3, where '=' is printed.
                    i = _curs % 7;
                    j = _curs / 7;
                    // Blinking red frame: grid cells and the '=' cell use the grid box, 27 the box
                    // around End.
                    if (_cptMain % 6 < 3) {
                        graphics.setClip(0, 0, SCR_W, SCR_H);
                        graphics.setColor(0xFF0000);
                        if (_curs < 27) {
                            graphics.drawRect(9 + 20 * i, 109 + 16 * j, 15, 14);
                        } else {
                            graphics.drawRect(129, 157, 35, 14);
                        }
                    }
                }

                if (_name != null) {
                    _output.print(graphics, 40, 178, _name, 0);
                }

                // Confirm box: _curs is reused here as row 0 or 1.
                if (_valid == 1) {
                    graphics.setClip(0, 0, SCR_W, SCR_H);
                    graphics.setColor(0x000000);
                    graphics.fillRect(15, 80, 146, 70);
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(20, 85, 136, 60);
                    _font = _curs;
                    _output.print(graphics, 88, 95, 31, Graphics.VCENTER, 1);
                    _output.print(graphics, 88, 115, 9, Graphics.VCENTER, _font);
                    _output.print(graphics, 88, 130, 10, Graphics.VCENTER, 1 - _font);
                    if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                        Reset_Direction_Keys();
                        _curs = (byte) (1 - _curs);
                    }
                    _img[CURSEUR_G].drawFrame(graphics, 30, 115 + 15 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                    _img[CURSEUR_D].drawFrame(graphics, 110, 115 + 15 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                }

                // Starting the game shows the main-screen tutorial only the first time (_tut[4]).
                if ((_valid == 1) && (_ok || _next)) {
                    if (_curs == 0) {
                        _mainState = S_LOAD_GAME;
                        _cptLoad = 0;
                        if (_tut[4] == 0) {
                            _tutorial = true;
                            _tut[4] = 1;
                        } else {
                            _tutorial = false;
                        }
                    } else {
                        _valid = 0;
                    }
                } else if (_valid == 0) {

                    if (_ok) {
                        if (_curs == 27) {
                            _valid = 1;
                            _curs = 0;
                        } else if (_curs == 26) {
                            if (_name.length() > 0) {
                                _name = _name.substring(0, _name.length() - 1);
                            }
                        } else {
                            // Names stop at 10 letters, the size saved in the record; the letter
                            // is rebuilt from the cell as 65 + column + row * 7.
                            if (_name.length() < 10) {
                                _name += (char) (65 + i + j * 7);
                            }
                        }
                    } else if (_next) {
                        _valid = 1;
                        _curs = 0;
                    }

                }
                if (_back) {
                    _curs = 0;
                    _menuState = M_MAIN;
                }

                break;
            }
            // Sound question asked at start: row 0 music on, row 1 off; any confirm or back key
            // stores the choice and opens the main menu.
            case M_SOUND_START:
                _output.print(graphics, 88, 110, 64, Graphics.VCENTER, 1);
                for (byte i = 0; i < 2; i++) {
                    int font = 1;
                    if (_curs == i) {
                        font = 0;
                    }
                    _output.print(graphics, 88, 155 + 20 * i, 9 + i, Graphics.VCENTER, font);
                }
                _img[CURSEUR_G].drawFrame(graphics, 10, 155 + 20 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                _img[CURSEUR_D].drawFrame(graphics, 129, 155 + 20 * _curs, _cptCurs, Graphics.TOP | Graphics.LEFT);
                if (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
                    Reset_Direction_Keys();
                    _curs = (byte) (1 - _curs);
                }
                if (_ok || _next || _back) {
                    Reset_Valid_Keys();
                    _menuState = M_MAIN;
                    if (_curs == 0) {
                        _isMusic = MUSIC_ON;
                        _curMusic = SND_MENU;
                    } else {
                        _isMusic = MUSIC_OFF;
                    }
                    _curs = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loop thread: each pass asks for a repaint and waits for it through serviceRepaints, so
     * paint, which holds all the logic, finishes before the next pass. After S_EXIT it saves and
     * destroys the MIDlet.
     */
    public void run() {

        // PAINT LOOP
        while (_mainState != S_EXIT) {
            // Frame start time for the 30 ms pacing in paint.
            last_paint = System.currentTimeMillis();

            repaint();
            serviceRepaints();

            // NEXT TICK
            _cptMain++;

            // BLINK
            _cptCurs = _cptMain % 12 / 2;
        }
        // Saving here keeps progress made since the last hide.
        Save_Records();

        GameExit();

        System.gc();
        // EXIT
        midlet.destroyApp(false);
    }

    /**
     * Called when the canvas is hidden: saves progress and remembers the screen for showNotify.
     */
    protected void hideNotify() {

        Save_Records();
        System.gc();
        _pauseState = _mainState;
    }

    /**
     * Marks a key as newly pressed (1) in _keyMap. Presses are ignored outside the menu and game
     * states, so nothing typed during the intro or loading reaches them. Codes -1 to -7 are the
     * device codes this mapping expects for the arrows, fire and soft keys; the digits, star and
     * pound use the standard Canvas codes.
     */
    protected void keyPressed(int keyCode) {
        if (_mainState != S_MENU && _mainState != S_GAME) {
            return;
        }
        switch (keyCode) {

            // DIRECTION KEYS
            case -3:
                _keyMap[KEY_LEFT] = 1;
                break;
            case -4:
                _keyMap[KEY_RIGHT] = 1;
                break;
            case -2:
                _keyMap[KEY_DOWN] = 1;
                break;
            case -1:
                _keyMap[KEY_UP] = 1;
                break;
            // FIRE BUTTON
            case -5:
                _keyMap[KEY_OK] = 1;
                break;
            // SOFT BUTTONS
            case -6:
                _keyMap[KEY_SOFT1] = 1;
                break;
            case -7:
                _keyMap[KEY_SOFT2] = 1;
                break;
            case Canvas.KEY_POUND:
                _keyMap[KEY_POUND] = 1;
                break;
            case Canvas.KEY_STAR:
                _keyMap[KEY_STAR] = 1;
                break;
            case Canvas.KEY_NUM1:
                _keyMap[KEY_NUM1] = 1;
                break;
            case Canvas.KEY_NUM2:
                _keyMap[KEY_NUM2] = 1;
                break;
            case Canvas.KEY_NUM3:
                _keyMap[KEY_NUM3] = 1;
                break;
            case Canvas.KEY_NUM4:
                _keyMap[KEY_NUM4] = 1;
                break;
            case Canvas.KEY_NUM5:
                _keyMap[KEY_NUM5] = 1;
                break;
            case Canvas.KEY_NUM6:
                _keyMap[KEY_NUM6] = 1;
                break;
            case Canvas.KEY_NUM7:
                _keyMap[KEY_NUM7] = 1;
                break;
            case Canvas.KEY_NUM8:
                _keyMap[KEY_NUM8] = 1;
                break;
            case Canvas.KEY_NUM9:
                _keyMap[KEY_NUM9] = 1;
                break;
            case Canvas.KEY_NUM0:
                _keyMap[KEY_NUM0] = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Marks a key as released (-1), which keyUpdate turns into -2 and then 0. Like keyPressed it
     * ignores releases outside the menu and game, which is why the minigame loading step clears
     * the confirm keys itself.
     */
    protected void keyReleased(int keyCode) {
        if (_mainState != S_MENU && _mainState != S_GAME) {
            return;
        }
        switch (keyCode) {
            // DIRECTION KEYS
            case -3:
                _keyMap[KEY_LEFT] = -1;
                break;

            case -4:
                _keyMap[KEY_RIGHT] = -1;
                break;
            case -1:
                _keyMap[KEY_UP] = -1;
                break;
            case -2:
                _keyMap[KEY_DOWN] = -1;
                break;
            // FIRE BUTTON
            case -5:
                _keyMap[KEY_OK] = -1;
                break;
            case -6:
                _keyMap[KEY_SOFT1] = -1;
                break;
            case -7:
                _keyMap[KEY_SOFT2] = -1;
                break;
            case Canvas.KEY_POUND:
                _keyMap[KEY_POUND] = -1;
                break;
            case Canvas.KEY_STAR:
                _keyMap[KEY_STAR] = -1;
                break;
            case Canvas.KEY_NUM1:
                _keyMap[KEY_NUM1] = -1;
                break;
            case Canvas.KEY_NUM2:
                _keyMap[KEY_NUM2] = -1;
                break;
            case Canvas.KEY_NUM3:
                _keyMap[KEY_NUM3] = -1;
                break;
            case Canvas.KEY_NUM4:
                _keyMap[KEY_NUM4] = -1;
                break;
            case Canvas.KEY_NUM5:
                _keyMap[KEY_NUM5] = -1;
                break;
            case Canvas.KEY_NUM6:
                _keyMap[KEY_NUM6] = -1;
                break;
            case Canvas.KEY_NUM7:
                _keyMap[KEY_NUM7] = -1;
                break;
            case Canvas.KEY_NUM8:
                _keyMap[KEY_NUM8] = -1;
                break;
            case Canvas.KEY_NUM9:
                _keyMap[KEY_NUM9] = -1;
                break;
            case Canvas.KEY_NUM0:
                _keyMap[KEY_NUM0] = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Sine of a whole number of degrees, scaled by 256, from the quarter table sin8. The angle is
     * brought into 0..359, the second half is folded onto the first with a minus sign, and angles
     * above 89 are mirrored as 179 - value. Example: sin(200) uses 20 with sign -1 and returns
     * -87; sin(100) reads sin8[79], 251.
     */
    int sin(int value)
    {
        int signe = 1;
        // Negative angles wrap forward: -30 becomes (360 + -30) % 360 = 330.
        if (value < 0)
            value = (360 + (value % 360)) % 360;
        else if (value > 359)
            value = value % 360;
        if (value >= 180)
        {
            value -= 180;
            signe = -1;
        }
        if (value > 89)
            value = 179 - value;
        return sin8[value] * signe;
    }

    /**
     * Cosine as sine shifted by 90 degrees: cos(0) reads sin8[89], 256.
     */
    int cos(int value)
    {
        return sin(value + 90);
    }

    /**
     * All per-frame work happens here: a reentry guard, a switch on _mainState that loads, updates
     * and draws, then starting any music asked for this frame and sleeping out the rest of the
     * frame.
     */
    public void paint(Graphics g) {

        // A paint arriving while one is running returns, leaving the screen as it was.
        if (_paint) {
            return;
        }

        _paint = true;

        // States that want music set _curMusic during this frame; -1 means none.
        _curMusic = -1;
        switch (_mainState) {
            // Intro: the first image shows for 2 s counted from _begin, set in GameInit, then
            // loading begins.
            case S_INTRO:
                g.setClip(0, 0, SCR_W, SCR_H);
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, SCR_W, SCR_H);
                // Both intro images load on the first intro frame; _intro is drawn during
                // S_LOAD_BEGIN.
                if (_media == null) {
                    _media = new Image2("/gfx/mediaplazza.png", 1, 1);
                    _intro = new Image2("/gfx/introscreen.png", 1, 1);
                }
                if (System.currentTimeMillis() - _begin < 2000) {
                    _media.draw(g, 88, 110, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    _mainState = S_LOAD_BEGIN;
                    _cptLoad = 0;
                }

                break;
            case S_LOAD_BEGIN:
                // The first step only marks progress, so the intro image is drawn once before the
                // heavy loading of the next frame.
                if (_cptLoad == 0) {
                    _cptLoad = 1;
                    _loadEnd = false;
                } else if (_cptLoad == 1) {
                    // Menu, cursors, loading logo and all five tunes load in one frame; the state
                    // becomes S_MENU now, but this frame still ends by drawing the intro image.
                    Load_Menu(true);
                    _mainState = S_MENU;
                    _img[CURSEUR_G] = new Image2("/gfx/cursor2.png", 6, 1);
                    _img[CURSEUR_D] = new Image2("/gfx/cursor.png", 6, 1);

                    _img[LOGO] = new Image2("/gfx/loadscreen.png", 1, 1);
                    _snd = new Sound(this);
                    _snd.Load("/level/menu.mid", true, true, SND_MENU);
                    _snd.Load("/level/promenade.mid", true, true, SND_WALK);
                    _snd.Load("/level/canards.mid", true, false, SND_DUCK);
                    _snd.Load("/level/baballe.mid", true, true, SND_BALL);
                    _snd.Load("/level/bonneteau.mid", true, true, SND_BONTO);

                    // no saved language yet: ask for it first
                    if (_lang == -1) {
                        // No text renderer is made until a language is chosen; the language page
                        // draws flags only.
                        _img[FLAGS] = new Image2("/gfx/flags.png", 2, 6);
                        _lang = 0;
                        _menuState = M_CHOOSE_LANG;

                    } else {
                        _output = new MultiOutPut(SCR_W, SCR_H, _lang);
                        _menuState = M_SOUND_START;
                    }

                    try {
                        // Pauses 1.5 s on the intro before the menu's first frame.
                        Thread.sleep(1500);
                    } catch (Exception e) {
                    }
                }
                g.setClip(0, 0, SCR_W, SCR_H);
                _intro.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            // Loading the main screen: step 0 stops music, frees the menu and resets the loading
            // cursor; then one Load_Game step per frame; then G_INIT.
            case S_LOAD_GAME:
                if (_cptLoad == 0) {
                    _snd.Stop_Music();
                    Load_Menu(false);
                    System.gc();
                    // _loadX must start at 16 for Draw_Loading's turn tests to match.
                    _loadX = 16;
                    _loadY = LOAD_Y + 50;

                    _loadR = true;
                    _cptLoad = 1;
                    _loadEnd = false;

                } else if (!_loadEnd) {
                    Load_Game(true);
                    _cptLoad++;
                } else {
                    _mainState = S_GAME;
                    _gameState = G_INIT;
                    // G_INIT makes Update_Game reset the main-screen data on its first frame.
                    _ouaf.Reset();
                }
                Draw_Loading(g);
                break;

            // Returning to the menu: frees the main-screen images, loads the menu, then opens the
            // main menu or, after a death or victory, records the dog and shows its hall.
            case S_LOAD_MENU:
                if (_cptLoad == 0) {
                    _cptLoad = 1;
                    _loadX = 16;
                    _loadY = LOAD_Y + 50;
                    _loadR = true;
                    _loadEnd = false;
                    _snd.Stop_Music();
                    Load_Game(false);
                    System.gc();
                } else if (!_loadEnd) {
                    Load_Menu(true);
                    _cptLoad++;
                } else {

                    _curMusic = SND_MENU;

                    _mainState = S_MENU;
                    _menuState = M_MAIN;
                    // A dead dog goes into hall 1, a victorious one into the sorted hall 0;
                    // clearing _name makes Play start a new dog.
                    if (_death) {
                        Add_Dog(1);
                        _menuState = M_SCORES;
                        _name = "";
                        _hall = 1;
                    } else if (_victory) {
                        Add_Dog(0);
                        _menuState = M_SCORES;
                        _name = "";
                        _hall = 0;
                    }

                    _curs = 0;
                }
                Draw_Loading(g);
                break;
            // Loading a walk or mini-game: frees the main-screen images, then calls the Load_*
            // method for _gameState once per frame.
            case S_LOAD_MINIGAMES:
                if (_cptLoad == 0) {
                    _cptLoad = 1;
                    _loadX = 16;
                    _loadY = LOAD_Y + 50;
                    _loadR = true;
                    _loadEnd = false;
                    _snd.Stop_Music();
                    Load_Game(false);
                    System.gc();

                } else if (!_loadEnd) {

                    if (_gameState == G_BOMB) {
                        Load_Bomb(true);
                    } else if (_gameState == G_DUCK) {
                        Load_Duck(true);
                    } else if (_gameState == G_BONTO) {
                        Load_Bonto(true);
                    } else if (_gameState == G_WALK) {
                        Load_Walk(true);
                    }
                    _cptLoad++;
                    // keyReleased is ignored while loading, so a confirm key held when loading
                    // began would stay pressed; clearing it each step keeps it from carrying into
                    // the new screen.
                    Reset_Valid_Keys();
                } else {
                    // Each screen asks for its own tune on the frame loading ends.
                    _mainState = S_GAME;
                    if (_gameState == G_WALK) {
                        _curMusic = SND_WALK;

                    } else if (_gameState == G_BOMB) {
                        _curMusic = SND_BALL;

                    } else if (_gameState == G_BONTO) {
                        _curMusic = SND_BONTO;

                    } else if (_gameState == G_DUCK) {
                        _curMusic = SND_DUCK;

                    }

                }
                Draw_Loading(g);

                break;

            case S_MENU:
                Update_Menu(g);

                break;
            case S_GAME:
                Update_Game(g);
                break;
            default:
                break;
        }

        // Music asked for by this frame starts only now, after the state code has run.
        if (_curMusic != -1) {
            _snd.Start_Music(_curMusic);
        }
        // keep a frame at least 30 ms long
        if (System.currentTimeMillis() - last_paint < 30) {
            try {
                Thread.sleep(30 - (System.currentTimeMillis() - last_paint));
            } catch (Exception e) {
            }
        }

        // Clearing the guard last lets the next paint run.
        _paint = false;
    }
}
