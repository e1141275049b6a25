/*
 * One static switch, read and written by every test screen, that links the screens into a single
 * run.
 */
package ralveno.phonetester;

/**
 * Set by the menu's "test all" entry: while it is set, each test's onDestroy starts the next test.
 */
public class TestAllFlags {

	public static boolean testAll = false;
}
