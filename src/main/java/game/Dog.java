/*
 * Holds a virtual dog's five gauges (love, hunger, health, intelligence, thirst), its timers and
 * its counters, and turns the shared GameScreen state into an animation, a frame and a position
 * once per tick. In the main state, Update applies food and drink taken from _gs and ages the
 * gauges by wall-clock time through Update_Jauges_Time. It then clamps the gauges and reports
 * death or victory back to _gs. The walk and duck states only choose animations from _gs input
 * flags. Init sets the starting gauges and timers, and Reset puts the dog back at its idle spot
 * and restarts its counters and timers.
 */
package game;

public class Dog
{
	// States
	static final byte S_MAIN	= 1,
			  		  S_WALK	= 5,
			  		  S_DUCK	= 9;
	// Specific Animation
	static final byte STAND 	= 8,
					  RUN_RIGHT = 4,
					  RUN_LEFT	= 3,
					  SLEEP		= 7,
					  EAT_RIGHT = 6,
					  EAT_LEFT	= 5,
					  WALK_RIGHT= 2,
					  WALK_LEFT = 1,
					  WAIT 		= 0,
					  // Manual Animation
					  DEAD		= 10,
					  CACA		= 11;

	static final byte WALK_STOP = 9;
	
	static final byte T_MIAM	= 2,
					  T_IDEA	= 3;
	
	static final byte DIR_RIGHT	= 1,
			  		  DIR_LEFT	= 0;
		
	static final int JAUGE_LOVE   = 0,
			         JAUGE_HUNGER = 1,
			         JAUGE_HEALTH = 2,
			         JAUGE_INTEL  = 3,
			         JAUGE_THIRST = 4,
			         JAUGE_MAX	  = 94; // Top JAUGE limit

	static final int SICK_TIME	  = 60000,
					 HUNGER_TIME  = 15000, // Time to lose 1 hungry point
					 THIRST_TIME  = 20000,
					 WALK_TIME	  = 300000; // Time without walk
	
	static final int SERIOUS_1	  = 10000,
					 SERIOUS_2	  = 5000,
					 SERIOUS_3	  = 3000;

	/**
	 * Idle frame sequence. Update indexes it with (_cptMain%40)/2, so each of the 20 entries shows
	 * for two ticks; _cptMain 31, for example, gives index 15 and frame 0.
	 */
	byte[] _attente = new byte[] {1, 1, 1, 1, 1, 2, 3, 3, 3, 3, 2, 1, 1, 1, 1, 0, 1, 1, 1, 1};
	long _tEat, _tDrink, _tSleep, _tHealth, _tSick, _tWalk;

	GameScreen _gs;

	byte _anim, _full;
	byte _dir;
	int _cptSick, _cptCaca, _cptCatch, _cptSlept,
		_x, _y, _dx, _dy,
		_state, _frame,
		_cptEat, _cptDrink, _cptSleep, _cptHit,
		_cptStart, _cptStand, _cptSit, _cptDead;
	byte _think;

	boolean _sleep, _sick, _caca;

	int[] _jauges;

	int _soulY, _soulX, _age, _weight;
	int _peeling, _cptJump;
	
	public Dog(GameScreen p)
	{
		_gs = p;

		// One slot for each JAUGE_ index 0..4, and Update's clamp loop walks exactly these five.
		_jauges = new int[5];
	}

	void Init()
	{
		// Initialize jauges and all...
		_jauges[JAUGE_LOVE] = 20;
		_jauges[JAUGE_HUNGER] = 30;
		_jauges[JAUGE_HEALTH] = 50;
		_jauges[JAUGE_INTEL] = 15;
		_jauges[JAUGE_THIRST] = 30;

		_age = 4;
		_weight = 4;

		_sick = false;
		_tEat = System.currentTimeMillis();
		_tDrink = _tEat;
		_tSick = _tEat;
		_tWalk = _tSick;

		_cptDead = 0;
		_think = -1;
		_caca = false;
	}

	// Calculate chance to obey command...
	int Obey(int p2)
	{
		// Sum of a 0..9 roll, a 0..(12/p2 - 1) roll and (love+intel)/20, clamped to 0..50. p2 must
		// be 1..12, because 12/p2 is used as a modulus. With love 20 and intel 15 the gauge term
		// is 35/20 = 1.
		int r;
		// Calculate if dog want obey to us
		r = _gs.Abs(_gs._rand.nextInt() % 10) +
				_gs.Abs(_gs._rand.nextInt() % (12/p2)) +
					(_jauges[JAUGE_LOVE] + _jauges[JAUGE_INTEL]) / 20;

		if(r<0) r = 0;
		if(r>50) r = 50;
		
		return r;
	}

	void Reset()
	{
		_anim = WAIT;
		_state = WAIT;
		_x = 88;
		_y = 55;
		_cptDrink = 0;
		_cptEat = 0;
		_think = -1;
		_cptSick = 0;
		_sleep = false;
		_cptSleep = 0; 
		_tEat = System.currentTimeMillis();
		_tDrink = _tEat;
		_tSick = _tEat;
		_tWalk = _tSick;
		_caca = false;
	}

	void Update()
	{
		_state = _gs._gameState;
		_dx = 0;
		_dy = 0;

		switch(_state)
		{
			case S_MAIN :
				// While dead, the soul sprite rises one pixel every other tick for the first 24
				// ticks, and after tick 70 the game is flagged with _death. Returning early skips
				// feeding and all gauge changes.
				if(_cptDead>0) {
					_cptDead++;
					_anim = DEAD;
					_y = 75;
					if(_cptDead<25 && _gs._cptMain%2 == 0)
						_soulY--;
					if(_cptDead>70) {
						_gs._death = true;
					}
					return;
				}
				
				// Idle animation while awake...
				if(!_sleep)
				{
					_anim = WAIT;
					_frame = _attente[(_gs._cptMain%40)/2];
					_x = 65;
					_y = 42;
					
					// After more than WALK_TIME ms since _tWalk the dog makes a mess; while _caca
					// stays set, Update_Jauges_Time drains health.
					if(!_caca && (System.currentTimeMillis()-_tWalk)>WALK_TIME)
						_caca = true;
				}
				
				// Food
				if(_gs._food> 0)
				{
					// Food is only eaten when love is at least 5 and the dog is awake. Otherwise
					// the sleep pose shows, and the food is still used up after the wait with no
					// gain.
					if(_jauges[JAUGE_LOVE]>=5 && _sleep==false)
					{
						_anim = EAT_LEFT;
						_frame = (_gs._cptMain%4)/2;
						_x = 46; _y = 54;
					}
					else {
						_anim = SLEEP;
						_frame = 0;
						_y = 50;
					}

					_cptEat++;
					// Food takes effect after 151 ticks: kind 1 adds 45 hunger, any other kind
					// adds 94, and both add 3 love, with the same amounts written to _gs._delta. A
					// gauge may pass JAUGE_MAX here; the clamp below cuts it back in the same
					// tick.
					if(_cptEat>150)
					{
						_cptEat = 0;
						if(_jauges[JAUGE_LOVE]>=5 && _sleep==false)
						{
							_gs._cptDelta = 1;	
							if(_gs._food == 1)
							{
								_gs._delta[JAUGE_HUNGER] = 45;
								_jauges[JAUGE_HUNGER] += 45; }
							else { 
								_gs._delta[JAUGE_HUNGER] = 94;
								_jauges[JAUGE_HUNGER] += 94; }
							_gs._delta[JAUGE_LOVE] = 3;
							_jauges[JAUGE_LOVE] += 3; 
						}
												
						_gs._food = 0;
					}
				}
				// Drink
				else if(_gs._drink > 0)
				{
					if(_jauges[JAUGE_LOVE]>=5 && _sleep==false)
					{
						_anim = EAT_RIGHT;
						_frame = (_gs._cptMain%4)/2;
						_x = 87; _y = 54;
					}
					else { _anim = SLEEP; _frame = 1; _y = 50; }

					_cptDrink++;
					// Drink takes effect after 101 ticks: kind 1 adds 94 thirst, any other kind
					// adds 45 thirst and 20 hunger, and both add 2 love.
					if(_cptDrink>100)
					{
						_cptDrink = 0;
						if(_jauges[JAUGE_LOVE]>=5 && _sleep==false)
						{
							_gs._cptDelta = 1;							
							if(_gs._drink == 1)
							{
								_gs._delta[JAUGE_THIRST] = 94;
								_jauges[JAUGE_THIRST] += 94; 
							}
							else {
								_gs._delta[JAUGE_THIRST] = 45;
								_jauges[JAUGE_THIRST] += 45;
								
								_gs._delta[JAUGE_HUNGER] = 20;
								_jauges[JAUGE_HUNGER] += 20;
							}

							_gs._delta[JAUGE_LOVE] = 2;
							_jauges[JAUGE_LOVE] += 2;
						}
						_gs._drink = 0;
					}
				}
			
				if(!_sleep) Update_Jauges_Time(); // Decrease heatlh according times
				
				// Check if max or min jauges...
				_full = 0;
				// Clamps every gauge to 0..JAUGE_MAX and counts the ones at the top. If health
				// hits 0 in the main state, the death sequence starts at the dog's spot with a
				// random facing, and five full gauges mean victory.
				if(_cptDead == 0)
				{
					for(byte i=0; i<5; i++)
						if(_jauges[i]>=JAUGE_MAX) { _jauges[i] = JAUGE_MAX; _full++; }
						else if(_jauges[i]<=0) 
						{
							_jauges[i] = 0;
							if(i == JAUGE_HEALTH && _state==S_MAIN)
							{
								_cptDead = 1; _soulX = _x; _soulY = _y + 20;
								_dir = (byte)_gs.Abs(_gs._rand.nextInt() % 2);
							}
						}
					// Age 4 gives 5 + 4/12 = 5, so weight grows by 1 for every 12 units of age.
					_weight = 5 + _age / 12;
					
					if(_full==5) _gs._victory = true;
				}
				break;

			case S_WALK :
				// Walk left or right
				if(_gs._scrollLeft)
				{
					_dir = DIR_LEFT;
					// (_cptMain%12)/2 steps through frames 0..5, two ticks each.
					_frame = (_gs._cptMain%12)/2;
					if(_gs._run == 0) _anim = WALK_LEFT;
					else _anim = RUN_LEFT;
				}
				else if(_gs._scrollRight)
				{
					_dir = DIR_RIGHT;
					_frame = (_gs._cptMain%12)/2;
					if(_gs._run == 0) _anim = WALK_RIGHT;
					else _anim = RUN_RIGHT;
				}
				// Waiting, stand, look in front of you (random)...
				else if(_cptStand>0)
				{
					_anim = STAND;
					// Two frames for each facing: left uses 0 and 1, right uses 2 and 3.
					_frame = (_gs._cptMain%6)/3 + _dir*2;
					_cptStand++;
					if(_cptStand>20) _cptStand = 0;
				}
				else if(_cptSit>0)
				{
					_anim = WAIT;
					_frame = 1 + _dir;
					_cptSit++;
					_dx = 5;
					_dy = 1;
					if(_cptSit>20) _cptSit = 0;
				}
				else if(_cptSlept>0)
				{
					_anim = SLEEP;
					_frame = _dir;
					_cptSlept++;
					if(_cptSlept>20) _cptSlept = 0;
				}
				else { _anim = WALK_STOP; _frame = _dir; }
				break;

			case S_DUCK : // Duck...
				// Run
				if(_gs._moving)
				{
					// WALK_LEFT + _dir + 2 gives RUN_LEFT (3) when facing left and RUN_RIGHT (4)
					// when facing right.
					_anim = (byte)( WALK_LEFT + _dir + 2 );
					_frame++;
					_frame %= 6;
				} else { _anim = WAIT; _frame = 0; }
				break;
		}
	}

	void Update_Jauges_Time()
	{
		// Sleep
		if(_cptSleep>0)
		{
			_cptSleep = 0;
			// Sleep is credited on the first awake call after it: one health point for each full
			// 30 s since _tSleep, so 95 s gives 3.
			_jauges[JAUGE_HEALTH] += (System.currentTimeMillis()-_tSleep)/30000;
		}
		// Time lose hungry, thirst
		if((System.currentTimeMillis()-_tEat)>HUNGER_TIME) 
		{ _jauges[JAUGE_HUNGER]--; _tEat = System.currentTimeMillis(); }
		if((System.currentTimeMillis()-_tDrink)>THIRST_TIME) 
		{ _jauges[JAUGE_THIRST] --; _tDrink = System.currentTimeMillis(); }

		// Starving or dehydrated: lose health fast
		if(_jauges[JAUGE_HUNGER]<5 || _jauges[JAUGE_THIRST]==0)
		{
			// One health and one love point are lost for every 5 s that passes. The milder branch
			// below shares this _tHealth timer but uses a SERIOUS_1 ms step.
			if((System.currentTimeMillis()-_tHealth)>5000) 
			{ _jauges[JAUGE_HEALTH] --; _jauges[JAUGE_LOVE]--; _tHealth = System.currentTimeMillis(); }
		}
		else 
		{
			// Serious health... (hunger under 25 or thirst under 20)
			if(_jauges[JAUGE_HUNGER]<25 || _jauges[JAUGE_THIRST]<20) 
			{
				if((System.currentTimeMillis()-_tHealth)>SERIOUS_1) 
				{ _jauges[JAUGE_HEALTH] --; _jauges[JAUGE_LOVE]--; _tHealth = System.currentTimeMillis(); }
 			}
		}

		// If dog is sick, cold, evil...
		if(_sick && _cptSick==0 && _gs._cptMain%20==0) _jauges[JAUGE_HEALTH]--;

		// A mess costs one health every 50 main ticks. The sick drain above only runs once
		// _cptSick is back to 0.
		if(_caca && _gs._cptMain%50==0) _jauges[JAUGE_HEALTH]--;

		// Every SICK_TIME ms the timer resets and, if the dog is healthy, a roll follows: 0..9
		// plus health/13, and a result below 3 makes it sick. Health 20 adds 1, so rolls 0 and 1
		// infect; health 39 or more adds at least 3 and never infects.
		if((System.currentTimeMillis()-_tSick)>SICK_TIME) 
		{
			_tSick = System.currentTimeMillis();
			if(_sick) return;
			if((_gs.Abs(_gs._rand.nextInt()%10) + _jauges[JAUGE_HEALTH]/13)<3 )
			// Must roll dice to see ;-)
			{
				_sick = true;
				_cptSick = 1;
			}
		}
		// After an infection _cptSick counts 2..25 and then returns to 0, which lets the sick
		// drain start.
		if(_cptSick>0)
		{
			_cptSick++;
			if(_cptSick>25) _cptSick = 0;
		}
	}
}
