/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. Conditions are joined with AND, or with OR between beginGroup and endGroup, and checked
 * against each row when the query is run.
 */
package io.realm;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final BaseRealm realm;
    private final Supplier<? extends List<?>> rows;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    /** The open groups, innermost first: each holds its alternatives, each a list of conditions joined with AND. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(BaseRealm realm, Supplier<? extends List<?>> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return where(fieldName, v -> casing == Case.INSENSITIVE && v != null && value != null
                ? v.toString().equalsIgnoreCase(value) : Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> v == null ? value == null : value != null && compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return where(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return where(fieldName, list::contains);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return where(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return where(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return where(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, double from, double to) {
        return where(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return where(fieldName, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, Objects::nonNull);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new ArrayList<>());
        return or();
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> alternatives = groups.pop();
        current().add(row -> alternatives.stream().anyMatch(all -> all.stream().allMatch(condition -> condition.test(row))));
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, (List<E>) matches(Integer.MAX_VALUE));
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        List<?> first = matches(1);
        return first.isEmpty() ? null : (E) first.get(0);
    }

    public long count() {
        return matches(Integer.MAX_VALUE).size();
    }

    /** The largest value of the field among the matches (Long for whole numbers), or null if none has one. */
    public Number max(String fieldName) {
        Number max = null;
        for (Object row : matches(Integer.MAX_VALUE)) {
            Object value = realm.fieldValue(row, fieldName);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = (Number) value;
            }
        }
        if (max == null) {
            return null;
        }
        return max instanceof Double || max instanceof Float || max.toString().matches(".*[.eE].*")
                ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        current().add(row -> test.test(realm.fieldValue(row, fieldName)));
        return this;
    }

    private List<Predicate<Object>> current() {
        return groups.isEmpty() ? conditions : groups.peek().get(groups.peek().size() - 1);
    }

    private List<?> matches(int limit) {
        List<Object> found = new ArrayList<>();
        for (Object row : rows.get()) {
            if (found.size() == limit) {
                break;
            }
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Compares two numbers exactly, whatever their boxed types. */
    static int compare(Object a, Number b) {
        return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    }
}
