// Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase): a path into the database.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Writes to a flat map and returns no Task, unlike Firebase.
     */
    public void setValue(Object value) {
        database.values.put(path, value);
    }
}
