/*
 * Empty marker type that bounds the items of IPublishSubject's subject.
 */
package com.kf.universal.pay.onecar.manager

interface IManagerIntent
