package miuix.springback.trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor UI kit's (miuix) spring-back trigger: the actions run when a SpringBackLayout is
 * pulled past its edge. An IndeterminateAction runs on a pull down at the top, an IndeterminateUpAction on a
 * pull up at the bottom; each hears a() activated, c() entered, f() triggered, d() exit, e() finished.
 */
public abstract class BaseTrigger {
    final List<Action> actions = new ArrayList<>();

    public void m(Action action) {
        actions.add(action);
    }

    public abstract static class Action {
        public abstract void a();

        public abstract void c();

        public abstract void d();

        public abstract void e();

        public abstract void f();
    }

    public abstract static class IndeterminateAction extends Action {
    }

    public abstract static class IndeterminateUpAction extends Action {
    }
}
