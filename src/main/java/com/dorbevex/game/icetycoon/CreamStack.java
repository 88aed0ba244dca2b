/*
 * Builds an ice cream cone as a sprite whose child sprites are scoops, and records each accepted
 * scoop as a digit added to the end of a code string that starts with the type. addScoop takes
 * amounts 1 to 3 as base scoops and 4 to 7 as layers above them. Each amount is checked against
 * the number of base scoops and the last accepted digit, and a rejected amount changes nothing.
 * Type "a" stacks single scoops in one column, while other types lay three base scoops side by
 * side and draw each upper layer three wide. After showWrong, every later addScoop is ignored.
 */
package com.dorbevex.game.icetycoon;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public final class CreamStack extends Sprite {
	/**
	 * The type followed by each accepted digit in order; for example, type "b" given 1, 2, 3 and
	 * then 4 gives "b1234".
	 */
	String code;
	/**
	 * The Y position, in this node's space, where the next layer is centred. It starts at the top
	 * of the base texture and rises by 0.4 of a scoop's height per row, so the rows overlap.
	 */
	float stackY;
	private String type;
	private int count;// base scoops placed
	/**
	 * The last accepted amount as a string. It starts as the type, so the 1-to-3 test for amounts
	 * 4 and 5 fails until a base scoop has been placed.
	 */
	private String lastDigit;
	/**
	 * Set by showWrong; once it is true, addScoop returns at once.
	 */
	boolean failed = false;

	protected CreamStack(Texture2D texture, String type) {
		super(texture);

		this.lastDigit = type;
		this.type = type;
		this.count = 0;
		this.code = type;

		this.stackY = getHeight();
	}

	public final void showWrong() {
		this.failed = true;
		Sprite x = Sprite.make(R.drawable.wrong);
		// Centres the mark horizontally at half the current stack height, and z 4 draws it above
		// the scoops.
		x.setPosition(this.getWidth() / 2.0f, this.stackY / 2.0f);
		addChild(x, 4);
	}

	public final void addScoop(int amount) {

		if(this.failed) return;
		
		// Type "a" has one centred scoop per layer.
		if (this.type.equals("a")) {

			// Allows at most two base scoops, since count goes from 0 to 1 to 2. A base scoop may
			// still follow a topping while count is 1: "a1" then 4 then 2 gives "a142".
			if (this.count <= 1) {
				if (amount == 1) {
					Sprite next = Sprite.make(R.drawable.icecream_1);
					next.setPosition(getWidth() / 2.0f, stackY);

					addChild(next);

					this.lastDigit = String.valueOf(amount);
					this.count++;
					this.code = this.code + this.lastDigit;

					this.stackY = this.stackY + (next.getHeight() * 0.4f);

					SoundEffects.playCream4();

				}
				if (amount == 2) {
					Sprite next = Sprite.make(R.drawable.icecream_2);
					next.setPosition(getWidth() / 2.0f, stackY);

					addChild(next);

					this.lastDigit = String.valueOf(amount);
					this.count++;
					this.code = this.code + this.lastDigit;

					this.stackY = this.stackY + (next.getHeight() * 0.4f);

					SoundEffects.playCream4();
				}
				if (amount == 3) {
					Sprite next = Sprite.make(R.drawable.icecream_3);
					next.setPosition(getWidth() / 2.0f, stackY);

					addChild(next);

					this.lastDigit = String.valueOf(amount);
					this.count++;
					this.code = this.code + this.lastDigit;

					this.stackY = this.stackY + (next.getHeight() * 0.4f);

					SoundEffects.playCream4();

				}
			}

			// Amounts 4 to 7 never change count. Amounts 4 and 5 need a base digit directly below,
			// so "a" plus 4 is rejected while "a2" plus 4 gives "a24".
			if (amount == 4) {
				if (this.lastDigit.equals("1") || this.lastDigit.equals("2")
						|| this.lastDigit.equals("3")) {
					Sprite next = Sprite.make(R.drawable.icecream_4);
					next.setPosition(getWidth() / 2.0f, stackY);

					addChild(next);

					this.lastDigit = String.valueOf(amount);
					this.code = this.code + this.lastDigit;

					this.stackY = this.stackY + (next.getHeight() * 0.4f);
					
					SoundEffects.playCream5();

				}
			}
			if (amount == 5) {
				if (this.lastDigit.equals("1") || this.lastDigit.equals("2")
						|| this.lastDigit.equals("3")) {
					Sprite next = Sprite.make(R.drawable.icecream_5);
					next.setPosition(getWidth() / 2.0f, stackY);

					addChild(next);

					this.lastDigit = String.valueOf(amount);
					this.code = this.code + this.lastDigit;

					this.stackY = this.stackY + (next.getHeight() * 0.4f);
					
					SoundEffects.playCream5();

				}
			}
			// 6 and 7 need at least one base scoop and may not follow another 6 or 7, so "a25"
			// plus 7 gives "a257", but a second 7 is then rejected.
			if (amount == 6) {
				if (this.count > 0) {
					if (!this.lastDigit.equals("6")
							&& !this.lastDigit.equals("7")) {
						Sprite next = Sprite.make(R.drawable.icecream_6);
						next.setPosition(getWidth() / 2.0f, stackY);
						addChild(next);

						this.lastDigit = String.valueOf(amount);
						this.code = this.code + this.lastDigit;

						this.stackY = this.stackY + (next.getHeight() * 0.4f);
						
						SoundEffects.playCream3();
					}
				}
			}
			if (amount == 7) {
				if (this.count > 0) {
					if (!this.lastDigit.equals("6")
							&& !this.lastDigit.equals("7")) {
						Sprite next = Sprite.make(R.drawable.icecream_7);
						next.setPosition(getWidth() / 2.0f, stackY);
						addChild(next);

						this.lastDigit = String.valueOf(amount);
						this.code = this.code + this.lastDigit;

						this.stackY = this.stackY + (next.getHeight() * 0.4f);
						
						SoundEffects.playCream3();
					}
				}
			}

		} else {
			// any other type

			if (this.count <= 2) {
				// Three base scoops sit side by side. The x offset is 0.42 of a scoop's width
				// times (count - 1), so count 0 goes left, 1 goes in the centre and 2 goes right.
				if (amount == 1) {
					Sprite next = Sprite.make(R.drawable.icecream_1);
					next.setPosition(getWidth() / 2.0f + next.getWidth() * .42f
							* (this.count - 1), stackY);
					// The centre scoop gets z 1 so it overlaps both side scoops.
					addChild(next, this.count == 1 ? 1 : 0);
					
					this.lastDigit = String.valueOf(amount);
					// stackY rises only after the third base scoop, which keeps all three on one
					// row.
					if (count == 2) {
						this.stackY = this.stackY + (next.getHeight() * 0.4f);
					}
					this.count++;
					this.code = this.code + this.lastDigit;

					
					SoundEffects.playCream4();

				}
				if (amount == 2) {
					Sprite next = Sprite.make(R.drawable.icecream_2);
					next.setPosition(getWidth() / 2.0f + next.getWidth() * .42f
							* (this.count - 1), stackY);
					addChild(next, this.count == 1 ? 1 : 0);

					this.lastDigit = String.valueOf(amount);
					if (count == 2) {
						this.stackY = this.stackY + (next.getHeight() * 0.4f);
					}
					this.count++;
					this.code = this.code + this.lastDigit;
					
					SoundEffects.playCream4();
				}
				if (amount == 3) {
					Sprite next = Sprite.make(R.drawable.icecream_3);
					next.setPosition(getWidth() / 2.0f + next.getWidth() * .42f
							* (this.count - 1), stackY);
					addChild(next, this.count == 1 ? 1 : 0);

					this.lastDigit = String.valueOf(amount);
					if (count == 2) {
						this.stackY = this.stackY + (next.getHeight() * 0.4f);
					}
					this.count++;
					this.code = this.code + this.lastDigit;
					
					SoundEffects.playCream4();
				}
			} else {
				// count is 3 or higher

				if (amount == 4) {
					// Reached only once three base scoops exist. Amounts 1 to 3 have no branch
					// here and are dropped, just as amounts 4 to 7 are dropped while count is 2 or
					// less.
					if (this.lastDigit.equals("1") || this.lastDigit.equals("2")
							|| this.lastDigit.equals("3")) {
						Sprite next = Sprite.make(R.drawable.icecream_4);
						next.setPosition(getWidth() / 2.0f - next.getWidth()
								* .42f, stackY);
						addChild(next);

						Sprite next1 = Sprite.make(R.drawable.icecream_4);
						next1.setPosition(getWidth() / 2.0f + next1.getWidth()
								* .42f, stackY);
						addChild(next1);

						Sprite next2 = Sprite.make(R.drawable.icecream_4);
						next2.setPosition(getWidth() / 2.0f, stackY);
						// The middle copy goes in at z 1 over the left and right copies, and
						// stackY then rises by 0.4 of its height.
						addChild(next2, 1);

						this.lastDigit = String.valueOf(amount);
						this.code = this.code + this.lastDigit;

						this.stackY = this.stackY + (next2.getHeight() * 0.4f);
						SoundEffects.playCream5();
					}
				}

				if (amount == 5) {
					if (this.lastDigit.equals("1") || this.lastDigit.equals("2")
							|| this.lastDigit.equals("3")) {
						Sprite next = Sprite.make(R.drawable.icecream_5);
						next.setPosition(getWidth() / 2.0f - next.getWidth()
								* .42f, stackY);
						addChild(next);

						Sprite next1 = Sprite.make(R.drawable.icecream_5);
						next1.setPosition(getWidth() / 2.0f + next1.getWidth()
								* .42f, stackY);
						addChild(next1);

						Sprite next2 = Sprite.make(R.drawable.icecream_5);
						next2.setPosition(getWidth() / 2.0f, stackY);
						addChild(next2, 1);

						this.lastDigit = String.valueOf(amount);
						this.code = this.code + this.lastDigit;

						this.stackY = this.stackY + (next2.getHeight() * 0.4f);
						SoundEffects.playCream5();

					}
				}
				if (amount == 6) {

					// No count test is needed here because this branch already requires three base
					// scoops.
					if (!this.lastDigit.equals("6")
							&& !this.lastDigit.equals("7")) {
						Sprite next = Sprite.make(R.drawable.icecream_6);
						next.setPosition(getWidth() / 2.0f - next.getWidth()
								* .42f, stackY);
						addChild(next);

						Sprite next1 = Sprite.make(R.drawable.icecream_6);
						next1.setPosition(getWidth() / 2.0f + next1.getWidth()
								* .42f, stackY);
						addChild(next1);

						Sprite next2 = Sprite.make(R.drawable.icecream_6);
						next2.setPosition(getWidth() / 2.0f, stackY);
						addChild(next2, 1);

						this.lastDigit = String.valueOf(amount);
						this.code = this.code + this.lastDigit;

						this.stackY = this.stackY + (next2.getHeight() * 0.4f);
						SoundEffects.playCream3();
					}

				}
				if (amount == 7) {
					if (!this.lastDigit.equals("6")
							&& !this.lastDigit.equals("7")) {
						Sprite next = Sprite.make(R.drawable.icecream_7);
						next.setPosition(getWidth() / 2.0f - next.getWidth()
								* .42f, stackY);
						addChild(next);

						Sprite next1 = Sprite.make(R.drawable.icecream_7);
						next1.setPosition(getWidth() / 2.0f + next1.getWidth()
								* .42f, stackY);
						addChild(next1);

						Sprite next2 = Sprite.make(R.drawable.icecream_7);
						next2.setPosition(getWidth() / 2.0f, stackY);
						addChild(next2, 1);

						this.lastDigit = String.valueOf(amount);
						this.code = this.code + this.lastDigit;

						this.stackY = this.stackY + (next2.getHeight() * 0.4f);
						SoundEffects.playCream3();
					}
				}
			}
		}

	}
}
