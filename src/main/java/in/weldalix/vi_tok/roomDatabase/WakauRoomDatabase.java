/*
 * Declares the Room database type, exposing one draft DAO and one prop DAO.
 */
package in.weldalix.vi_tok.roomDatabase;

import androidx.room.RoomDatabase;

import app.draft.DraftRepository;
import app.camera.store.PropDao;

public abstract class WakauRoomDatabase extends RoomDatabase {
    public abstract DraftRepository getDraftDao();

    public abstract PropDao getPropDao();
}
