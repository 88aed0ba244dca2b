/*
 * A customer sprite for the ice-cream game, which walks to a counter, shows a randomly built order
 * in a thought bubble, and then either gets angry and leaves or flees on command. The usual order
 * of calls is moveToRequest, then startWaiting, then attack or flee; moveToRequest stores the
 * request mode and length cap that startWaiting reads. The order is kept as a string in request,
 * rebuilt as child sprites under the bubble, and cleared together with all children by
 * clearRequest. Walking speed and walk-frame timing both scale with
 * StageTable.speedFactors[SaveData.stage], and status is set to 1, 2 and 5 as the sprite moves
 * through these steps.
 */
package com.dorbevex.game.icetycoon;

import android.util.Log;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Animation.IAnimationCallback;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.Random;

/**
 * Registers itself as callback on every Animation it builds, so it must implement
 * IAnimationCallback even though both callback methods are empty.
 */
public class PersonSprite extends Sprite  implements IAnimationCallback {

	/**
	 * Picks the frame set and angry sound; 0 through 4 have their own cases and any other value
	 * falls to the default set.
	 */
	private int personType;
	private Random random ;
	/**
	 * Written only by setSlot and read outside this class.
	 */
	public int slot;
	public int status;
	/**
	 * Expected to be 1 or -1, since flipDirection negates it and the walk animations test for
	 * exactly 1 (or -1 for type 4).
	 */
	public int direction;
	/**
	 * Order code: a prefix letter 'a' or 'b' followed by single digits; startWaiting appends to
	 * it, so it must be empty when startWaiting begins.
	 */
	String request;
	private int requestMode;
	/**
	 * Upper bound on request.length(), counting the prefix letter, checked before each optional
	 * digit is added.
	 */
	private int maxLength;
	/**
	 * Shared by all instances: the bubble timeline totals baseDelay seconds (0.3+0.3+0.3+0.1), and
	 * attack waits exactly baseDelay before acting, so changing it moves both together.
	 */
	static float baseDelay=30;
	protected PersonSprite(Texture2D texture,int type,int direction) {
		super(texture);
		random=new Random();
		personType=type;
		request="";
		requestMode=0;
		status=0;
		this.direction=direction;
		
	}
	public final void startWaiting()
	{
		Animation animation;
		Log.i(this.getClass().getName(),"wait2");
		// Status 2 is set before anything else, so it already holds while the bubble is still
		// being built.
		setStatus(2);
		Log.i(this.getClass().getName(),"wait2----1");
		// Only the idle frames differ by type; every case makes a repeating two- or three-frame
		// animation with the same settings.
		switch (personType) {
		case 0:
			animation = (Animation) new Animation(1, 0.3f,R.drawable.girl_1, R.drawable.girl_2, R.drawable.girl_3).autoRelease();
			break;
		case 1:
			
			animation = (Animation) new Animation(1, 0.3f,R.drawable.student_1, R.drawable.student_2).autoRelease();
			break;
		case 2:
			animation = (Animation) new Animation(1, 0.3f,R.drawable.bear_1, R.drawable.bear_2).autoRelease();
			break;
		case 3:
			animation = (Animation) new Animation(1, 0.3f,R.drawable.uglyboy_1, R.drawable.uglyboy_2).autoRelease();
			break;
			
			
		case 4:
			animation = (Animation) new Animation(1, 0.3f,R.drawable.blackman_1, R.drawable.blackman_2).autoRelease();
			break;
		default:
			animation = (Animation) new Animation(1, 0.3f,R.drawable.nohair_1, R.drawable.nohair_2).autoRelease();
			break;
		}		
		animation.setCallback(this);
		Action action = (Action) RepeatForever.make((Animate) Animate.make(animation).autoRelease())
										.autoRelease();
		
		// Tag 1 lets clearActions stop just this idle loop while other actions on the sprite, such
		// as the pending attack sequence, keep running.
		action.setTag(1);
		runAction(action);
		
		Log.i(this.getClass().getName(),"wait2----2");
		
		final Sprite thinking=Sprite.make(R.drawable.thinking);
		// Positions the bubble at its own width and height, measured from the customer's origin,
		// so its offset grows with the bubble image size.
		thinking.setPosition(thinking.getWidth(), thinking.getHeight());
		addChild(thinking);
		
		Sprite icecream;
		
		float itemStartH;
		
		// Vertical step between stacked layers as a fraction of a scoop's height; 0.4 makes each
		// layer overlap the one below it.
		final float iceItemGap=0.4f;
		
		// Mode 0 always gives the fixed order "a1"; modes 1 and 2 give 'a' stacks; any other mode
		// gives a 'b' order.
		if(requestMode==0)
			request=request+"a1";
		else if(requestMode==1)
		{
			request=request+"a";
			// The first digit is always 1 to 3; optional digits that follow come from 4 or 5, then
			// 6 or 7, and each is added only on a coin flip and only while the length is below
			// maxLength. For example, with maxLength 3, "a2" may grow to "a24", and then the last
			// check fails.
			int n=random.nextInt(3)+1;
			request=request+String.valueOf(n);
			if(random.nextBoolean()&&request.length()<maxLength)
			{
				n=random.nextInt(2)+4;
				request=request+String.valueOf(n);
			}
			if(random.nextBoolean()&&request.length()<maxLength)
			{
				n=random.nextInt(2)+6;
				request=request+String.valueOf(n);
			}
		}
		else if(requestMode==2)
		{
			request=request+"a";
			int n=random.nextInt(3)+1;
			request=request+String.valueOf(n);
			if(random.nextBoolean()&&request.length()<maxLength)
			{
				n=random.nextInt(2)+4;
				request=request+String.valueOf(n);
			}
			
			// Mode 2 always adds a second 1 to 3 digit here, whether or not the optional 4 or 5
			// was added, so an order can be "a13" or "a2536".
			n=random.nextInt(3)+1;
			request=request+String.valueOf(n);
			if(random.nextBoolean()&&request.length()<maxLength)
			{
				n=random.nextInt(2)+4;
				request=request+String.valueOf(n);
			}
			if(random.nextBoolean()&&request.length()<maxLength)
			{
				n=random.nextInt(2)+6;
				request=request+String.valueOf(n);
			}
		}
		else 
		{
			// The three mandatory digits fill one side-by-side layer, so every 'b' order has
			// length 4 to 6.
			request=request+"b";
			int n=random.nextInt(3)+1;
			request=request+String.valueOf(n);
			
			n=random.nextInt(3)+1;
			request=request+String.valueOf(n);
			
			n=random.nextInt(3)+1;
			request=request+String.valueOf(n);
			
			if(random.nextBoolean()&&request.length()<maxLength)
			{
				n=random.nextInt(2)+4;
				request=request+String.valueOf(n);
			}
			if(random.nextBoolean()&&request.length()<maxLength)
			{
				n=random.nextInt(2)+6;
				request=request+String.valueOf(n);
			}
		}
		
		Log.i(this.getClass().getName(),"wait2----3");
		Log.i(this.getClass().getName(),"wait2----requestStr:"+request);
		
		// Only the first character chooses the layout; the digits after it are decoded per
		// character.
		if("a".equals(request.substring(0,1)))//ice cream
		{
			icecream=Sprite.make(R.drawable.icecream_a);
			icecream.setPosition(thinking.getWidth()/2, thinking.getHeight()*.3f);
			icecream.setScale(.55f);
			thinking.addChild(icecream);
			itemStartH=icecream.getHeight();
			// Draws one scoop per digit after the prefix, stacked upward from the cone top. A
			// digit outside 1 to 7 matches no case and adds nothing, and a non-digit would make
			// Integer.valueOf throw.
			for(int i=1;i<request.length();i++)
			{
				Sprite scoop;
				switch((Integer.valueOf(request.substring(i,i+1)))){
				case 1:
					scoop=Sprite.make(R.drawable.icecream_1);
					scoop.setPosition(icecream.getWidth()/2,itemStartH);
					icecream.addChild(scoop);
					// Raising the height only after placing the scoop puts the next scoop 0.4
					// scoop heights above this one.
					itemStartH+=scoop.getHeight()*iceItemGap;
					break;
				case 2:
					scoop=Sprite.make(R.drawable.icecream_2);
					scoop.setPosition(icecream.getWidth()/2,itemStartH);
					icecream.addChild(scoop);
					itemStartH+=scoop.getHeight()*iceItemGap;
					break;
				case 3:
					scoop=Sprite.make(R.drawable.icecream_3);
					scoop.setPosition(icecream.getWidth()/2,itemStartH);
					icecream.addChild(scoop);
					itemStartH+=scoop.getHeight()*iceItemGap;
					break;
				case 4:
					scoop=Sprite.make(R.drawable.icecream_4);
					scoop.setPosition(icecream.getWidth()/2,itemStartH);
					icecream.addChild(scoop);
					itemStartH+=scoop.getHeight()*iceItemGap;
					break;
				case 5:
					scoop=Sprite.make(R.drawable.icecream_5);
					scoop.setPosition(icecream.getWidth()/2,itemStartH);
					icecream.addChild(scoop);
					itemStartH+=scoop.getHeight()*iceItemGap;
					break;
				case 6:
					scoop=Sprite.make(R.drawable.icecream_6);
					scoop.setPosition(icecream.getWidth()/2,itemStartH);
					icecream.addChild(scoop);
					itemStartH+=scoop.getHeight()*iceItemGap;
					break;
				case 7:
					scoop=Sprite.make(R.drawable.icecream_7);
					scoop.setPosition(icecream.getWidth()/2,itemStartH);
					icecream.addChild(scoop);
					itemStartH+=scoop.getHeight()*iceItemGap;
					break;
				}
			}
		}
		else // three items side by side per layer
		{
			icecream=Sprite.make(R.drawable.icecream_b);
			icecream.setPosition(thinking.getWidth()/2, thinking.getHeight()*.4f);
			icecream.setScale(.55f);
			// Z order 1 for the cup, with 2 and 3 for scoops, keeps every scoop drawn above it.
			thinking.addChild(icecream,1);
			itemStartH=icecream.getHeight();
			// This initial sprite is always replaced inside the loop; it exists so that scoop has
			// a value for the height step after the loop.
			Sprite scoop=Sprite.make(R.drawable.icecream_1);
			for(int i=1;i<4;i++)
			{
				switch((Integer.valueOf(request.substring(i,i+1)))){
				case 1:
					scoop=Sprite.make(R.drawable.icecream_1);
					// The offset (i-2) is -1, 0 and +1 for i = 1, 2, 3, which places the three
					// scoops left, centre and right, 0.42 scoop widths apart. The centre one gets
					// z 3 so it overlaps its neighbours.
					scoop.setPosition(icecream.getWidth()/2 + scoop.getWidth() * (.42f) * (i-2),itemStartH);
					icecream.addChild(scoop,i==2?3:2);
					break;
				case 2:
					scoop=Sprite.make(R.drawable.icecream_2);
					scoop.setPosition(icecream.getWidth()/2 + scoop.getWidth() * (.42f) * (i-2),itemStartH);
					icecream.addChild(scoop,i==2?3:2);
					break;
				default:
					scoop=Sprite.make(R.drawable.icecream_3);
					scoop.setPosition(icecream.getWidth()/2 + scoop.getWidth() * (.42f) * (i-2),itemStartH);
					icecream.addChild(scoop,i==2?3:2);
					break;
				}
				
			}
			// The step uses the height of the last scoop placed in the previous layer.
			itemStartH+=scoop.getHeight()*iceItemGap;
			if(request.length()>=5)
			{
				// Index 4 holds either the optional 4 or 5 digit or, if that was skipped, the 6 or
				// 7 digit, so this switch accepts 4, 5 and 6, and anything else draws image 7.
				int i=Integer.valueOf(request.substring(4,5));
				for(int x=1;x<4;x++)
				{
				switch(i){
				case 4:
					scoop=Sprite.make(R.drawable.icecream_4);
					scoop.setPosition(icecream.getWidth()/2 + scoop.getWidth() * (.42f) * (x-2),itemStartH);
					icecream.addChild(scoop,x==2?3:2);
					break;
					
				case 5:
					scoop=Sprite.make(R.drawable.icecream_5);
					scoop.setPosition(icecream.getWidth()/2 + scoop.getWidth() * (.42f) * (x-2),itemStartH);
					icecream.addChild(scoop,x==2?3:2);
					break;
				case 6:
					scoop=Sprite.make(R.drawable.icecream_6);
					scoop.setPosition(icecream.getWidth()/2  + scoop.getWidth() * (.42f) * (x-2),itemStartH);
					icecream.addChild(scoop,x==2?3:2);
					break;
				default:
					scoop=Sprite.make(R.drawable.icecream_7);
					scoop.setPosition(icecream.getWidth()/2  + scoop.getWidth() * (.42f) * (x-2),itemStartH);
					icecream.addChild(scoop,x==2?3:2);
					break;
				
				}
				}
			}
			itemStartH+=scoop.getHeight()*iceItemGap;
			// A sixth character can exist only if both optional digits were added, so it is always
			// 6 or 7 here.
			if(request.length()==6)
			{
				int i=Integer.valueOf(request.substring(5,6));
				for(int x=1;x<4;x++)
				{
				switch(i){
				case 6:
					scoop=Sprite.make(R.drawable.icecream_6);
					scoop.setPosition(icecream.getWidth()/2  + scoop.getWidth() * (.42f) * (x-2),itemStartH);
					icecream.addChild(scoop,x==2?3:2);
					break;
				
				default:
					scoop=Sprite.make(R.drawable.icecream_7);
					scoop.setPosition(icecream.getWidth()/2  + scoop.getWidth() * (.42f) * (x-2),itemStartH);
					icecream.addChild(scoop,x==2?3:2);
					break;
				
				
				}
			}
			}
			
		}
		
		Log.i(this.getClass().getName(),"wait2----4");
		// Runs on the bubble, not the customer: 9 s shown, 9 s hidden, 9 s shown, then hidden for
		// the last 3 s, which adds up to baseDelay when it is 30.
		thinking.runAction(Sequence.make(
				(FiniteTimeAction) DelayTime.make(baseDelay*.3f).autoRelease(),
				(FiniteTimeAction) Hide.make().autoRelease(),
				(FiniteTimeAction) DelayTime.make(baseDelay*.3f).autoRelease(),
				(FiniteTimeAction) Show.make().autoRelease(),
				(FiniteTimeAction) DelayTime.make(baseDelay*.3f).autoRelease(),
				(FiniteTimeAction) Hide.make().autoRelease(),
				(FiniteTimeAction) DelayTime.make(baseDelay*.1f).autoRelease()
							));
		Log.i(this.getClass().getName(),"wait2----5");
	}
	/**
	 * Plain setter, kept public and with an int parameter because attack calls it through a
	 * TargetSelector using the signature string "setStatus(int)".
	 */
	public void setStatus(int s)
	{
		status=s;
	}
	
	public final void setSlot(int s)
	{
		slot=s;
		
	}

	/**
	 * Every animation here registers this sprite as its callback, but frame changes trigger
	 * nothing.
	 */
	@Override
	public void onAnimationFrameChanged(int id, int frame) {
	}

	public final void attack(WYPoint destination)
	{
		Animation a;
		// Waits one full baseDelay, the same length as the bubble timeline, before the customer
		// reacts.
		FiniteTimeAction delay=(FiniteTimeAction) DelayTime.make(baseDelay).autoRelease();
		switch (personType) {
		case 0:		
			a=(Animation) new Animation(3, 0.5f, R.drawable.girl_6,R.drawable.girl_7).autoRelease();
			break;
		case 1:
			a=(Animation) new Animation(3, 0.5f, R.drawable.student_6,R.drawable.student_7).autoRelease();
			break;
		case 2:
			a=(Animation) new Animation(3, 0.5f, R.drawable.bear_5,R.drawable.bear_6).autoRelease();
			break;
		case 3:
			a=(Animation) new Animation(3, 0.5f, R.drawable.uglyboy_5,R.drawable.uglyboy_6).autoRelease();
			break;
		case 4:
			a=(Animation) new Animation(3, 0.25f, R.drawable.blackman_5,R.drawable.blackman_6,R.drawable.blackman_5,R.drawable.blackman_7).autoRelease();
			break;
		default:
			a=(Animation) new Animation(3, 0.5f, R.drawable.nohair_6,R.drawable.nohair_7).autoRelease();
			break;
		}
		a.setCallback(this);
		// The angry frames play twice, and the walk-off starts only after both passes, because the
		// Sequence below puts them in that order.
		IntervalAction attackaction =(IntervalAction) Repeat.make((Animate) Animate.make(a).autoRelease(),2).autoRelease();
		//fly off
		Animation m=null;
		// The move duration and the walk-frame timing are both multiplied by the same stage
		// factor, so stride pacing stays in proportion to travel speed at every stage.
		MoveTo moveoff=MoveTo.make(3.6f*StageTable.speedFactors[SaveData.stage], getPositionX(), getPositionY(), destination.x, destination.y);
		switch (personType) 
		{
		case 0:		
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.girl_8, R.drawable.girl_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.girl_10, R.drawable.girl_11).autoRelease();
			break;
		case 1:
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.student_8, R.drawable.student_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.student_10, R.drawable.student_11).autoRelease();
			break;
		case 2:
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.bear_8, R.drawable.bear_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.bear_10, R.drawable.bear_11).autoRelease();
			break;
		case 3:
			// Type 3 uses frames 9 and 10 when direction is 1 and frames 7 and 8 otherwise, unlike
			// the 8/9 and 10/11 pattern of the other types.
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.uglyboy_9, R.drawable.uglyboy_10).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.uglyboy_7, R.drawable.uglyboy_8).autoRelease();
			break;
		case 4:
			// For type 4 the 8/9 frames are chosen when direction is -1, the opposite test from
			// every other type.
			if(direction==-1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.blackman_8, R.drawable.blackman_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.blackman_10, R.drawable.blackman_11).autoRelease();
			break;
		default:
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.nohair_8, R.drawable.nohair_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.nohair_10, R.drawable.nohair_11).autoRelease();
			break;
		}
		m.setCallback(this);
		// Spawn runs the move and six repeats of the walk loop at the same time, so the move and
		// the looping stop independently.
		Spawn flyoff=(Spawn) Spawn.make(moveoff, 
				(IntervalAction) Repeat.make((Animate) Animate.make(m).autoRelease(), 6).autoRelease()).autoRelease();
		
		
		// The CallFunc steps name methods by string, so clearActions, clearRequest and playAngry
		// must stay public with these exact names. Their order matters: the idle loop stops first,
		// then the bubble is removed, then the timer and sound penalty apply, and status becomes 5
		// only after the full delay.
		runAction(Sequence.make(delay,
				(CallFunc) CallFunc.make(this, "clearActions").autoRelease(),
				(CallFunc) CallFunc.make(this, "clearRequest").autoRelease(),
				(CallFunc) CallFunc.make(this, "playAngry").autoRelease(),
				(CallFunc) CallFunc.make(new TargetSelector(this,"setStatus(int)",new Object[]{5})).autoRelease(),
				attackaction,
				flyoff
				));
	}
	
	/**
	 * Unlike attack, this acts at once, with no delay and no playAngry penalty.
	 */
	public final void flee(WYPoint destination)
	{
		Animation a;
		// Removes every action on the sprite, including the idle loop and any pending attack
		// sequence, so a customer that flees mid-wait never goes on to attack.
		ActionManager.getInstance().removeAllActions(this); 
		// Removing the children also drops the bubble along with its hide and show timeline.
		clearRequest();
		setStatus(5);
		switch (personType) {
		case 0:		
			a=(Animation) new Animation(3, 0.5f, R.drawable.girl_4,R.drawable.girl_5).autoRelease();
			break;
		case 1:
			a=(Animation) new Animation(3, 0.25f, R.drawable.student_3,R.drawable.student_4,R.drawable.student_3,R.drawable.student_5).autoRelease();
			break;
		case 2:
			a=(Animation) new Animation(3, 0.5f, R.drawable.bear_3,R.drawable.bear_4).autoRelease();
			break;
		case 3:
			a=(Animation) new Animation(3, 0.5f, R.drawable.uglyboy_3,R.drawable.uglyboy_4).autoRelease();
			break;
		case 4:
			a=(Animation) new Animation(3, 0.5f, R.drawable.blackman_3,R.drawable.blackman_4).autoRelease();
			break;
		default:
			a=(Animation) new Animation(3, 0.5f, R.drawable.nohair_3,R.drawable.nohair_4).autoRelease();
			break;
		}
		a.setCallback(this);
		IntervalAction ar =(IntervalAction) Repeat.make((Animate) Animate.make(a).autoRelease(),2).autoRelease();
		Animation m = null;
		MoveTo moveoff=MoveTo.make(3.6f*StageTable.speedFactors[SaveData.stage], getPositionX(), getPositionY(), destination.x, destination.y);
		switch (personType) 
		{
		case 0:		
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.girl_8, R.drawable.girl_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.girl_10, R.drawable.girl_11).autoRelease();
			break;
		case 1:
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.student_8, R.drawable.student_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.student_10, R.drawable.student_11).autoRelease();
			break;
		case 2:
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.bear_8, R.drawable.bear_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.bear_10, R.drawable.bear_11).autoRelease();
			break;
		case 3:
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.uglyboy_9, R.drawable.uglyboy_10).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.uglyboy_7, R.drawable.uglyboy_8).autoRelease();
			break;
		case 4:
			if(direction==-1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.blackman_8, R.drawable.blackman_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.blackman_10, R.drawable.blackman_11).autoRelease();
			break;
		default:
			if(direction==1)
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.nohair_8, R.drawable.nohair_9).autoRelease();
			else
				m=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.nohair_10, R.drawable.nohair_11).autoRelease();
			break;
		}
		m.setCallback(this);
		Spawn flyoff=(Spawn) Spawn.make(moveoff, 
				(IntervalAction) Repeat.make((Animate) Animate.make(m).autoRelease(), 6).autoRelease()).autoRelease();
		
		
		// Plays the startled frames twice, then moves to the destination with the walk loop
		// running at the same time.
		runAction(Sequence.make(
				ar,flyoff
				));
	}
	
	/**
	 * Removes every action, unlike clearActions, which stops only the tag-1 idle loop.
	 */
	public final void stopActions()
	{
		ActionManager.getInstance().removeAllActions(this);
	}
	public void clearActions()
	{
		ActionManager.getInstance().removeAction(this, 1);
	}
	
	/**
	 * The timer penalty of 10 applies on every call; only the sound depends on SaveData.soundOn.
	 */
	public void playAngry()
	{
		GamePageLayer.reduceTimer(10);
		if(SaveData.soundOn)
		{
		switch(personType)
		{
		case 0:
			AudioManager.playEffect(R.raw.angry1);
			break;
		case 1:
			AudioManager.playEffect(R.raw.angry2);
			break;
		case 2:
			AudioManager.playEffect(R.raw.angry3);
			break;
		case 3:
			AudioManager.playEffect(R.raw.angry4);
			break;
		case 4:
			AudioManager.playEffect(R.raw.angry5);
			break;
		default:
			// Any personType outside 0 to 4 shares this sound, matching the default frame sets
			// elsewhere.
			AudioManager.playEffect(R.raw.angry6);
		}
		}
		
	}

	/**
	 * As with frame changes, the end of an animation triggers nothing; the next step comes from
	 * Sequence order instead.
	 */
	@Override
	public void onAnimationEnded(int id) {
		
	}

	/**
	 * Stores mode and max for the next startWaiting, so this must run first. Status 1 means walking
	 * to the counter.
	 */
	public final void moveToRequest(WYPoint destination, int mode,int max) {
		setStatus(1);
		requestMode=mode;
		maxLength=max;
		Animation moveCounter = null;
		
		// Uses the same duration formula as attack and flee, so reaching the counter takes as long
		// as walking away.
		MoveTo movetocounter=MoveTo.make(3.6f*StageTable.speedFactors[SaveData.stage], getPositionX(), getPositionY(), destination.x, destination.y);
		switch (personType) 
		{
		case 0:		
			if(direction==1)
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.girl_8, R.drawable.girl_9).autoRelease();
			else
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.girl_10, R.drawable.girl_11).autoRelease();
			break;
		case 1:
			if(direction==1)
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.student_8, R.drawable.student_9).autoRelease();
			else
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.student_10, R.drawable.student_11).autoRelease();
			break;
		case 2:
			if(direction==1)
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.bear_8, R.drawable.bear_9).autoRelease();
			else
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.bear_10, R.drawable.bear_11).autoRelease();
			break;
		case 3:
			if(direction==1)
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.uglyboy_9, R.drawable.uglyboy_10).autoRelease();
			else
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.uglyboy_7, R.drawable.uglyboy_8).autoRelease();
			break;
		case 4:
			if(direction==-1)
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.blackman_8, R.drawable.blackman_9).autoRelease();
			else
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.blackman_10, R.drawable.blackman_11).autoRelease();
			break;
		default:
			if(direction==1)
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.nohair_8, R.drawable.nohair_9).autoRelease();
			else
				moveCounter=(Animation) new Animation(0, 0.3f*StageTable.speedFactors[SaveData.stage], R.drawable.nohair_10, R.drawable.nohair_11).autoRelease();
			break;
		}
		moveCounter.setCallback(this);
		// Only the walk-to-counter action is started; startWaiting is not chained, so the caller
		// has to call it after arrival.
		Spawn actionCounter = (Spawn) Spawn.make(movetocounter, 
				(IntervalAction) Repeat.make((Animate) Animate.make(moveCounter).autoRelease(), 6)
				.autoRelease()).autoRelease();
		runAction(actionCounter);
	}
	public final void flipDirection()
	{
		// Changes only the field; it affects the frames chosen by the next moveToRequest, attack
		// or flee and leaves running animations as they are.
		direction=direction*(-1);
	}
	public void clearRequest()
{
	// Removes every child, not just the bubble, and passes true so their running actions are
	// cleaned up as well.
	removeAllChildren(true);
	request="";
	// Resets the mode to 0, so a startWaiting call that is not preceded by moveToRequest builds
	// the order "a1".
	requestMode=0;
	
}
	
}
