/**
 * Identifies a level by world and stage packed into an id, where world = id/4+3 and stage = id%4,
 * so id 33 gives world 11, stage 1. For stages 0 to 3, factor starts at stage+1. Worlds 11 to 13
 * multiply it by the world, twice the world or three times the world, and worlds 14 and 15 fix it
 * at 2000 and 5000; id 33 gets 2*11 = 22. The second constructor adds 13 to a world of 2 or less,
 * and advance swaps between 1/2 and 14/15 and recomputes id. Ordering uses world then stage, while
 * equality and hashCode use only id.
 */
public class LevelCode
{
	public short world = -1;  // <-- select using [index+3]
	public short stage = -1; // <-- array index
	public short id = -1;
	public int factor = -1;
	
	public boolean flagged = false;
	public boolean done = false;
	
	public LevelCode(int id)
	{
		this.world = (short)(id/4+3);
		this.stage = (short)(id%4);
		this.id = (short)id;
		
		switch(stage)
		{		
			case 0:
			factor = 1;
			break;
			
			case 1:
			factor = 2;
			break;
			
			case 2:
			factor = 3;
			break;
			
			case 3:
			factor = 4;
			break;
		}
		
		switch(world)
		{
			case 11:
			// factor scales with world
			factor = factor * world;
			break;
			
			case 12:
			factor = factor * world *2;
			break;
			
			case 13:
			factor = factor * world *3;
			break;
			
			case 14:
			factor = 2000;
			break;
			
			case 15:
			factor = 5000;
			break;
		}
	}

	public LevelCode(short stage, short world)
	{
		this.stage = stage;
		this.world = world > 2 ? world : (short)(world+13);
		
		id = (short)(this.world*4-12+this.stage);
			
		switch(this.stage)
		{
			case 0:
			factor = 1;
			break;
			
			case 1:
			factor = 2;
			break;
			
			case 2:
			factor = 3;
			break;
			
			case 3:
			factor = 4;
			break;
		}
		
		switch(this.world)
		{
			case 11:
			// factor scales with world
			factor = factor * world;
			break;
			
			case 12:
			factor = factor * world*2;
			break;
			
			case 13:
			factor = factor * world*3;
			break;
			
			case 14:
			factor = 2000;
			break;
			
			case 15:
			factor = 5000;
			break;
		}
	}
	
	public int getWorld()
	{
		return world;
	}
	
	public int getDisplayWorld()
	{
		if(world==1) return 14;
		
		if(world==2) return 15;
		
		return world;
	}
	
	public int getStage()
	{
		return stage;
	}
	
	public void advance(int mode)
	{
		if(mode == 1)
		{
			if(world == 1) world = 14;
			
			else if(world == 2) world = 15;
		}
		else if(mode == -1)
		{
			if(world == 14) world = 1;
			
			if(world == 15) world = 2;
		}
		
		id = (short)((world-3)*4+stage-0);
	}
	
	public int compareTo(Object obj)
	{
		int value = -1;
		
		if(world>((LevelCode)obj).world)
		{
			value = 1;
		}
		else if(world==((LevelCode)obj).world)
		{
			if(stage>((LevelCode)obj).stage)
			{
				value = 1;
			}
			else if(stage==((LevelCode)obj).stage)
			{
				value = 0;
			}
		}
		
		return value;
	}
	
	public int hashCode()
	{
		return id;
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof LevelCode && id == ((LevelCode)obj).hashCode();
	}
}
