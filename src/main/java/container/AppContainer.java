package container;

import android.content.Context;

import androidx.room.Room;

import app.draft.DraftRepository;
import in.weldalix.vi_tok.roomDatabase.WakauRoomDatabase;

/**
 * The app's one Room database and the repositories over it, made on first use and shared by every
 * screen, worker and service.
 */
public final class AppContainer {
    private static AppContainer instance;

    private final WakauRoomDatabase database;
    private final Repositories repositories;

    private AppContainer(Context context) {
        database = Room.databaseBuilder(context.getApplicationContext(), WakauRoomDatabase.class, "wakau_room.db").build();
        repositories = new Repositories(database);
    }

    public static synchronized AppContainer get(Context context) {
        if (instance == null) instance = new AppContainer(context);
        return instance;
    }

    public WakauRoomDatabase getDatabase() {
        return database;
    }

    public Repositories getRepositories() {
        return repositories;
    }

    /** The repositories the callers reach through the container. */
    public static final class Repositories {
        private final DraftRepository draftRepository;

        Repositories(WakauRoomDatabase database) {
            draftRepository = database.getDraftDao();
        }

        public DraftRepository getDraftRepository() {
            return draftRepository;
        }
    }
}
