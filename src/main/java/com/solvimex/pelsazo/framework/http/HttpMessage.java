package com.solvimex.pelsazo.framework.http;

/** A message of the handler layer (handler.NetTask payload, handler.RequestHandler input). */
public class HttpMessage {
}
