/*
 * Holds the help text in six languages as one string array, in the order given by the inline
 * comments: English, German, French, Italian, Finnish, Spanish.
 */
package unnamed;

public class HelpTexts {
	/**
	 * Each entry is a game description, a blank line, then a controls heading with keys 2,4,6,8 to
	 * move and 5 or 0 for a bomb, all joined by newline characters; the position of an entry picks
	 * its language, so adding or reordering entries changes which language an index selects.
	 */
	public static final String[] descriptions = {
		/* English */
		"Blast your way through the maze, collect bonus items, and blow up the enemy before they get you!\n" +
			"\n" +
			"Controls:\n" +
			"2,4,6,8 - Move\n" + 
			"5,0 - Drop a bomb",
		/* German */
		"Schießen Sie durch den Irrgarten, sammeln Sie Bonuselemente, " +
			"und schießen Sie den Feind in die Luft, bevor er Sie findet!\n" +
			"\n" +
			"Steuerungen:\n" +
			"2,4,6,8 - Bewegen\n" +
			"5,0 - Bombe werfen",
		/* French */
		"Frayez-vous un chemin à coup de bombes dans le labyrinthe, " +
			"gagnez des points de bonus et pulvérisez l’ennemi avant qu’il ne vous abatte!\n" +
			"\n" +
			"Commandes:\n" +
			"2,4,6,8 - Se diriger\n" +
			"5,0 - Poser une bombe",
		/* Italian */
		"Fatti strada nel labirinto, raccogli i bonus ed elimina i nemici prima che lo facciano loro!\n" +
			"\n" +
			"Controlli:\n" +
			"2,4,6,8 - Muovi\n" +
			"5,0 - Lancia bomba",
		/* Finnish */
		"Räjäytä sokkelon seiniä löytääksesi bonus-esineitä ja tuhoa viholliset ennenkuin ne tuhoavat sinut!\n" +
			"\n" +
			"Ohjaus:\n" +
			"2,4,6,8 - Liiku\n" +
			"5,0 - Pudota pommi",
		/* Spanish */
		"Ábrase camino a través del laberinto con dinamita, consiga puntos y " +
			"haga saltar al enemigo por los aires antes de que le atrape.\n" +
			"\n" +
			"Teclas de control:\n" +
			"2,4,6,8 - Desplazar\n" +
			"5,0 - Soltar una bomba"
	};
}
