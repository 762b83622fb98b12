/*
 * Empty base type; SocketEvent carries it and PushMessage extends it.
 */
package com.lordemex.net.socket.entity;

public class Message {
}
