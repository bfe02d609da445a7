/*
 * After a topic subscription task completes, logs the topic and calls runTopics again with the
 * handler's topicList.
 */
package app.cyvabex;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class TopicSubscribeListener implements OnCompleteListener<Void> {
    final EngineHandler engineHandler;
    final String topic;

    TopicSubscribeListener(EngineHandler engineHandler, String topic) {
        this.engineHandler = engineHandler;
        this.topic = topic;
    }

    /**
     * The task result is not checked, so runTopics proceeds after a failed subscription just as
     * after a successful one.
     */
    @Override
    public void onComplete(Task<Void> task) {
        System.out.println("EngineHandler.createTopics subscribeTopic " + topic);
        engineHandler.runTopics(engineHandler.topicList);
    }
}
