package com.google.android.gms.games.data.entities;

/**
 * Stand-in for Play services' person: n() is the account's name, p() an id made from it.
 */
public final class a implements com.google.android.gms.e.a.b.a {
    private final String name;

    public a(String name) {
        this.name = name;
    }

    public String n() {
        return name;
    }

    /**
     * The id is derived from the name's hash; Google's servers give the real id.
     */
    public String p() {
        return Long.toString(name.hashCode() & 0xffffffffL);
    }
}
