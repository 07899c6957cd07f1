/*
 * Declares the row-to-object hook that BaseDto's parsing methods call for each row.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto.base;

import java.util.List;

interface IBaseDto<T> {
    T addObject(List<String> sub);
}
