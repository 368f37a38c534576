/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

class MClosure {}
