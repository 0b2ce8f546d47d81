import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Логика запуска и завершения MIDlet-приложения.
public class TszMidlet extends MIDlet {
    
    private GameCanvas  screen;     // Экран композиции.
    /**
     * Holds the first MIDlet built. exit() and forceQuit() call through it, so both need the
     * constructor to have run.
     */
    public static TszMidlet instance;      // Экземпляр MIDlet-приложения.

    // Задание начальных настроек для MIDlet-приложения.
    public TszMidlet() {
        // Если экземпляр приложения еще не был создан...
        if (instance == null) {
            // То сохранить указатель на него.           
            instance = this;          
        }
        // Создать экран композиции.
        screen = new GameCanvas();
        // Установить начальный экран.
        Display.getDisplay(this).setCurrent(screen);
        
        // Запустить экран композиции.
        screen.start();
    }
    
    // Функции цикла жизни MIDlet-приложения.
    protected void startApp() {}
    protected void pauseApp() {}
    /**
     * This is empty, so exit() and forceQuit() differ only in the flag they pass.
     * notifyDestroyed() follows with no other cleanup.
     */
    protected void destroyApp(boolean unconditional) {}

    // Стандартное завершение MIDlet-приложения.
    public static void exit() {
        // Прервать работу MIDlet-приложения.
        instance.destroyApp(false);
        // Сообщить об уничтожении MIDlet-приложения.
        instance.notifyDestroyed();
    }
    
    // Принудительное завершение MIDlet-приложения.
    public static void forceQuit() {
        // Прервать работу MIDlet-приложения безусловно.
        instance.destroyApp(true);
        // Сообщить об уничтожении MIDlet-приложения.
        instance.notifyDestroyed();
    }
}
