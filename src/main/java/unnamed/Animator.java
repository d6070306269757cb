package unnamed;

/** Per-player animation state; nothing calls into it yet. */
public class Animator {
}
