package jp.co.caltarex.minimaru_drive.entity.http.response.common;

/**
 * agree: the terms agreed.
 */
public class ResGetAgree extends CommonBaseRes {
}
