/*
 * Builds an ExecutorDispatcher around one of four qualified Executor bindings, with the integer
 * kind choosing which one. The container calls create with an InstanceSource. create casts that
 * source to d4_2 and hands it to provide. provide builds a QualifiedType for the chosen qualifier,
 * fetches the Executor from the source, passes it through NullChecks, casts it and wraps it. The
 * four static instances are the shared factories, one for each kind from 0 to 3.
 */
package executors;

import androidx.appcompat.widget.d4_2;

import checks.NullChecks;

import components.InstanceFactory;
import components.InstanceSource;
import components.QualifiedType;

import concurrency.ExecutorDispatcher;

import java.util.concurrent.Executor;

import qualifiers.BackgroundQualifier;
import qualifiers.BlockingQualifier;
import qualifiers.LightweightQualifier;
import qualifiers.LiteQualifier;

public final class ExecutorFactory implements InstanceFactory {


    /**
     * Kind 0 selects LightweightQualifier, 1 selects BlockingQualifier and 2 selects
     * LiteQualifier. Any other value, including the 3 used by backgroundFactory, falls to the
     * default branch and selects BackgroundQualifier. Each branch builds a fresh
     * ExecutorDispatcher on every call.
     */
    public final ExecutorDispatcher provide(d4_2 c) {
        switch (kind) {
            case 0: {
                Object obj = c.h(new QualifiedType(LightweightQualifier.class, Executor.class));
                NullChecks.checkNotNullValue(obj, "c.get(Qualified.qualifie…a, Executor::class.java))");
                Executor executor = (Executor)obj;
                return new ExecutorDispatcher(executor);
            }
            case 1: {
                Object obj = c.h(new QualifiedType(BlockingQualifier.class, Executor.class));
                NullChecks.checkNotNullValue(obj, "c.get(Qualified.qualifie…a, Executor::class.java))");
                Executor executor = (Executor)obj;
                return new ExecutorDispatcher(executor);
            }
            case 2: {
                Object obj = c.h(new QualifiedType(LiteQualifier.class, Executor.class));
                NullChecks.checkNotNullValue(obj, "c.get(Qualified.qualifie…a, Executor::class.java))");
                Executor executor = (Executor)obj;
                return new ExecutorDispatcher(executor);
            }
            default: {
                Object obj = c.h(new QualifiedType(BackgroundQualifier.class, Executor.class));
                NullChecks.checkNotNullValue(obj, "c.get(Qualified.qualifie…a, Executor::class.java))");
                Executor executor = (Executor)obj;
                return new ExecutorDispatcher(executor);
            }
        }
    }
    /**
     * Each instance is stateless apart from its kind, so all lookups can share these four.
     */
    public static final ExecutorFactory lightweightFactory = new ExecutorFactory(0);
    public static final ExecutorFactory blockingFactory = new ExecutorFactory(1);
    public static final ExecutorFactory liteFactory = new ExecutorFactory(2);
    public static final ExecutorFactory backgroundFactory = new ExecutorFactory(3);
    /**
     * Set once in the constructor and read on every call; no range check is applied.
     */
    public final int kind;
    public ExecutorFactory(int kind) {
        this.kind = kind;
    }
    /**
     * Every branch makes the same call, so the switch does not change the result. The source must
     * actually be a d4_2, or the cast throws ClassCastException.
     */
    @Override
    public final Object create(InstanceSource c) {
        Object result;
        switch (kind) {
            case 0:
                result = provide((d4_2) c);
                break;
            case 1:
                result = provide((d4_2) c);
                break;
            case 2:
                result = provide((d4_2) c);
                break;
            default:
                result = provide((d4_2) c);
                break;
        }
        return result;
    }
}
