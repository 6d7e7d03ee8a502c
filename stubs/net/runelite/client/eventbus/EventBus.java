// Stand-in for the host client's event bus (not the real API): registers every @Subscribe method
// of an object, whatever its visibility, and posts events to them, highest priority first.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class EventBus
{
	private static final class Handler
	{
		final Object target;
		final Method method;
		final float priority;

		Handler(Object target, Method method, float priority)
		{
			this.target = target;
			this.method = method;
			this.priority = priority;
		}
	}

	private final List<Handler> handlers = new ArrayList<>();

	public synchronized void register(Object target)
	{
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				Subscribe s = m.getAnnotation(Subscribe.class);
				// RuneLite's bus throws on a @Subscribe method that does not take exactly one
				// parameter; this stub skips such a method silently.
				if (s != null && m.getParameterCount() == 1)
				{
					m.setAccessible(true);
					handlers.add(new Handler(target, m, s.priority()));
				}
			}
		}
		handlers.sort(Comparator.comparingDouble((Handler h) -> h.priority).reversed());
	}

	public synchronized void unregister(Object target)
	{
		handlers.removeIf(h -> h.target == target);
	}

	public void post(Object event)
	{
		List<Handler> current;
		synchronized (this)
		{
			current = new ArrayList<>(handlers);
		}
		for (Handler h : current)
		{
			// This stub delivers by isInstance, so a handler for a supertype also gets its
			// subtypes' events; RuneLite matches only the event's exact class.
			if (h.method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					h.method.invoke(h.target, event);
				}
				catch (InvocationTargetException e)
				{
					System.out.println("event " + event.getClass().getSimpleName() + " failed in "
						+ h.target.getClass().getSimpleName() + ": " + e.getCause());
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
