// Stand-in for Realm's io.realm (not served by a registry): marks a class whose objects the
// in-memory Realm of this folder stores.
package io.realm;

public interface RealmModel {
}
