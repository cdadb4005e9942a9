import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in the headless emulator (memory record stores) and runs a scenario class
 * through the MIDlet's own class loader, so that it sees the game's real classes.
 */
class Emulator {
    static void run(String scenario) throws Exception {
        // Started once; later scenarios reuse the running MIDlet and its state.
        if (MIDletBridge.getCurrentMIDlet() == null)
            Headless.main(new String[] {"GameMidlet"});
        // Loading through the MIDlet's loader gives the scenario the running game's static fields.
        // The class needs a no-argument constructor and must be a Runnable.
        ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        ((Runnable) loader.loadClass(scenario).getDeclaredConstructor().newInstance()).run();
    }
}
