/*
 * Holds a list response: a list of groups, each with its NewItem entries and a nextpage flag, all
 * readable through getters.
 */
package com.drabetro.cloud.entities;

import java.util.List;

public class IndividuationEntity {
    public List<Group> lists;

    public List<Group> getLists() {
        return lists;
    }

    public static class Group {
        public List<NewItem> lists;
        public boolean nextpage;

        public List<NewItem> getLists() {
            return lists;
        }

        public boolean isNextPage() {
            return nextpage;
        }
    }
}
