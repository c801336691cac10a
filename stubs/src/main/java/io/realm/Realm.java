// Stand-in for Realm's io.realm.Realm (not served by a registry): an in-memory object database.
// Each configuration name holds, per class, the objects made by createObject; queries read the
// objects themselves, so a change to one is seen at once, as in Realm. Nothing is written to disk.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Map<String, Map<Class<?>, List<Object>>> databases = new HashMap<>();
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();

    final Map<Class<?>, List<Object>> tables;

    private Realm(RealmConfiguration configuration) {
        synchronized (databases) {
            Map<Class<?>, List<Object>> found = databases.get(configuration.name);
            if (found == null) {
                found = new HashMap<>();
                databases.put(configuration.name, found);
            }
            tables = found;
        }
    }

    /**
     * This does nothing here, while Realm itself throws from getDefaultInstance until init has
     * run.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    List<Object> table(Class<?> type) {
        synchronized (tables) {
            List<Object> rows = tables.get(type);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(type, rows);
            }
            return rows;
        }
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    public <E> E createObject(Class<E> type) {
        try {
            // This works outside a transaction here, while Realm throws IllegalStateException in
            // that case.
            E object = type.getDeclaredConstructor().newInstance();
            synchronized (tables) {
                table(type).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " cannot be stored", e);
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (tables) {
            // Nothing is rolled back here: changes made before an exception stay, unlike Realm,
            // which cancels the transaction.
            transaction.execute(this);
        }
    }

    /** In memory a transaction is done at once, so it runs now and reports at once. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            onError.onError(e);
            return;
        }
        onSuccess.onSuccess();
    }

    /** Detached copies: a change to one is not stored. */
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    // The copy is shallow, so it shares lists and referenced objects with the
                    // stored one, while Realm's copyFromRealm copies them too.
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
