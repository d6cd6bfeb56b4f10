// Stand-in for MessageBody of the easemob chat SDK: the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
