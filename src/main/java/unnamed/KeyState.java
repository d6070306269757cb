package unnamed;

/** Keys held down; the game loop updates from a copy of them. */
public class KeyState {
	public boolean up, down, left, right, fire;
	public boolean option1, option2, option3, option4;

	public void copyFrom(KeyState other) {
		up = other.up;
		down = other.down;
		left = other.left;
		right = other.right;
		fire = other.fire;
		option1 = other.option1;
		option2 = other.option2;
		option3 = other.option3;
		option4 = other.option4;
	}
}
