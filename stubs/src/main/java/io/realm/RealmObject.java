// Stand-in for Realm's io.realm.RealmObject: a base class for stored objects.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
