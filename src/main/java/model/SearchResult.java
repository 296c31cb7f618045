package model;

/**
 * A result of the location search.
 */
public class SearchResult {
}
