package app.cache.repo;

import app.result.Throwing;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Empties the server_contact_temporal_state table.
 */
public final class TemporalStateDao extends RepositoryBase {
    public final x.x.g database;
    public final x.x.k clearStatement;

    public TemporalStateDao(x.x.g database) {
        this.database = database;
        new AtomicBoolean(false);
        clearStatement = new x.x.k(database) {
            @Override
            public String b() {
                // There is no WHERE clause, so every row is removed.
                return "DELETE FROM server_contact_temporal_state";
            }
        };
    }

    public static Throwing clearTemporalState(TemporalStateDao dao) {
        dao.database.b();
        x.z.a.f.f statement = dao.clearStatement.a();
        dao.database.c();
        try {
            statement.a();
            dao.database.l();
        } catch (Throwable e) {
            dao.database.h();
            dao.clearStatement.c(statement);
            throw e;
        }
        dao.database.h();
        // Releases the shared clear statement
        x.x.k sharedStatement = dao.clearStatement;
        if (statement == sharedStatement.c) {
            sharedStatement.a.set(false);
        }
        return new Throwing<>(a0.h.a);
    }
}
