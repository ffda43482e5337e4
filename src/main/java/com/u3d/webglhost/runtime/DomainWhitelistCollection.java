/*
 * Holds one whitelist entry per category in a mutable list that callers fill through
 * getWhitelists.
 */
package com.u3d.webglhost.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * The domains a game may reach, per category (such as "request" or "socket").
 */
public class DomainWhitelistCollection {
    private final List<DomainWhitelist> whitelists = new ArrayList<>();

    public List<DomainWhitelist> getWhitelists() {
        return whitelists;
    }

    public static class DomainWhitelist {
        public String category;
        public ArrayList<String> domains = new ArrayList<>();

        public DomainWhitelist(String category, ArrayList<String> domains) {
            this.category = category;
            // A null list keeps the empty default, so a new whitelist starts with a non-null
            // domains list.
            if (domains != null) {
                this.domains = domains;
            }
        }
    }
}
