/*
 * Turns delimited server strings into lists of typed objects, and each subclass decides through
 * addObject how one row of string fields becomes an object. convertToListData uses '|' between
 * rows and ',' between fields. convertToListDataComma makes each comma token a one-field row, and
 * getPosListDataComma keeps one token chosen by index. All three return null for input that
 * EmptyUtils treats as empty, and they skip rows for which addObject returns null.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;

public abstract class BaseDto<T> implements IBaseDto<T> {

    public List<T> convertToListData(String data) {
        List<T> result = new ArrayList<>();
        if (EmptyUtils.isEmpty(data)) {
            // Empty input gives null rather than an empty list, so callers must check for null.
            return null;
        }
        // With a pipe present, each '|' piece is split on commas into a row, so "a,b|c" calls
        // addObject with [a, b] and then with [c].
        if (data.contains("|")) {
            List<String> mData = Arrays.asList(data.split("\\|"));
            for (String item : mData) {
                List<String> sub = Arrays.asList(item.split(","));
                // addObject runs twice for each row, once for the null test and once for the value
                // that is stored, so it should give the same result for the same row.
                if (addObject(sub) != null) {
                    result.add(addObject(sub));
                }
            }
        } else {
            List<String> sub = Arrays.asList(data.split(","));
            if (addObject(sub) != null) {
                result.add(addObject(sub));
            }
        }
        return result;
    }

    public List<T> convertToListDataComma(String data) {
        List<T> result = new ArrayList<>();
        if (EmptyUtils.isEmpty(data)) {
            return null;
        }
        if (data.contains(",")) {
            List<String> mData = Arrays.asList(data.split(","));
            for (String item : mData) {
                List<String> sub = new ArrayList<>();
                sub.add(item);
                // Each token becomes a one-element row, so "x,y" calls addObject with [x] and then
                // with [y].
                if (addObject(sub) != null) {
                    result.add(addObject(sub));
                }
            }
        } else {
            List<String> sub = new ArrayList<>();
            sub.add(data);
            if (addObject(sub) != null) {
                result.add(addObject(sub));
            }
        }
        return result;
    }

    public List<T> getPosListDataComma(String data, int pos) {
        List<T> result = new ArrayList<>();
        if (EmptyUtils.isEmpty(data)) {
            return null;
        }
        if (data.contains(",")) {
            List<String> mData = Arrays.asList(data.split(","));
            List<String> sub = new ArrayList<>();
            // pos indexes the comma tokens and must be in range, or the lookup throws
            // IndexOutOfBoundsException. For "a,b,c" with pos 1, the row is [b].
            sub.add(mData.get(pos));
            if (addObject(sub) != null) {
                result.add(addObject(sub));
            }
        } else {
            // Without a comma, pos is ignored and the whole string is the single row.
            List<String> sub = new ArrayList<>();
            sub.add(data);
            if (addObject(sub) != null) {
                result.add(addObject(sub));
            }
        }
        return result;
    }

}
